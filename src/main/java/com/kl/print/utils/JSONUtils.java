/*
 * Decrypts the values of a parsed JSON response in place and returns the same object it was given.
 * It walks nested objects and arrays recursively and leaves the envelope fields untouched. For
 * example, in {"code":0,"msg":"ok","data":{"name":cipher}}, code and msg stay as they are, data is
 * recursed into, and name is replaced by its decrypted text.
 */
package com.kl.print.utils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    public static JSONObject AESJson(JSONObject json)throws JSONException{
        //    解密
        Iterator<String> iterator = json.keys();
        // Decryption is skipped entirely when code is -1, while a missing or null code still goes
        // through.
        if(json.isNull("code")||json.getInt("code")!=-1){
            while (iterator.hasNext()){
                String key=iterator.next();
                if(!key.equals("code")&&!key.equals("msg")&&!key.equals("page")&&!key.equals("pagecount")&&!key.equals("pagesize")&&!key.equals("total")){
                    if(json.get(key) instanceof JSONArray){
                        for (int i = 0; i <json.getJSONArray(key).length() ; i++) {
                            // Array elements that are not objects are read as strings, decrypted
                            // and written back at the same index, and object elements recurse.
                            if(!(json.getJSONArray(key).get(i) instanceof JSONObject)){
                                json.getJSONArray(key).put(i,KomlinUtils.getDecrypt(json.getJSONArray(key).getString(i)));
                            }else {
                                JSONObject jsonObject=json.getJSONArray(key).getJSONObject(i);
                                if(!json.isNull(key))
                                    AESJson(jsonObject);
                            }
                        }
                    }else if(json.get(key) instanceof  JSONObject){
                        JSONObject jsonObject=json.getJSONObject(key);
                        if(!json.isNull(key))
                            AESJson(jsonObject);
                    }else {
                        // A value whose string form is "null", which includes JSON null, is left
                        // unchanged.
                        if(!json.getString(key).equals("null")){
                            json.put(key,KomlinUtils.getDecrypt(json.getString(key)));
                        }
                    }
                }
            }
        }
        return json;
    }
}
