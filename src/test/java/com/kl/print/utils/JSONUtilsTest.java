/*
 * Tests for JSONUtils.AESJson, which takes a cloud reply whose values were encrypted with
 * KomlinUtils.getEncrypt and gives them back as plain values, nested objects and arrays included,
 * unless code is -1.
 */
package com.kl.print.utils;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class JSONUtilsTest {
    private static String enc(String s) {
        return KomlinUtils.getEncrypt(s);
    }

    @Test
    public void cloudReplyValuesComeOutPlain() throws Exception {
        String reply = "{\"code\":\"1\",\"msg\":\"ok\",\"data\":{\"total\":\"2\",\"pagecount\":\"1\",\"rows\":[{\"id\":\"" + enc("A7_2")
                + "\",\"name\":\"" + enc("打印机") + "\",\"available\":\"0\"}],\"tags\":[\"" + enc("pla") + "\"]}}";
        // total and available are sent unencrypted and must come through unchanged.
        JSONObject data = JSONUtils.AESJson(new JSONObject(reply)).getJSONObject("data");
        JSONObject row = data.getJSONArray("rows").getJSONObject(0);
        assertEquals("A7_2", row.getString("id"));
        assertEquals("打印机", row.getString("name"));
        assertEquals(0, row.getInt("available"));
        assertEquals("pla", data.getJSONArray("tags").getString(0));
        assertEquals("2", data.getString("total"));
    }

    @Test
    public void codeMinusOneLeavesEverythingEncrypted() throws Exception {
        String cipher = enc("secret");
        JSONObject json = JSONUtils.AESJson(new JSONObject("{\"code\":-1,\"msg\":\"err\",\"data\":\"" + cipher + "\"}"));
        // With code -1 the data string comes back still encrypted.
        assertEquals(cipher, json.getString("data"));
    }
}
