/*
 * Converts between Base64 text and plain strings or bitmaps using Android's Base64 with DEFAULT
 * flags; each method returns null for a null input.
 */
package com.example.online3d.product.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;

public class Base64Utils {


    //将base64编码的字符串转换为bitmap格式
    public static Bitmap generateImage(String base64) {
        //对字节数组字符串进行Base64解码并生成图片
        if (base64 == null) {   //图像数据为空
            return null;
        } else {
            //Base64解码
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            ByteArrayInputStream byStr = new ByteArrayInputStream(bytes);
            // BitmapFactory.decodeStream returns null when the bytes are not a decodable image, so
            // callers must handle null even for non-null input.
            return BitmapFactory.decodeStream(byStr);
        }
    }

    /**
     * Base64解码
     * @param encodedString 已编码字符串
     * @return 解码结果
     */
    public static String decode(String encodedString) {
        return encodedString == null ? null : new String(Base64.decode(encodedString,
                Base64.DEFAULT));
    }

    /**
     * Base64编码
     * @param toCodeString 待编码字符串
     * @return 编码结果
     */
    public static String encode(String toCodeString) {
        // DEFAULT flags insert line breaks into long output, and getBytes and new String both use
        // the platform default charset.
        return toCodeString == null ? null : Base64.encodeToString(toCodeString.getBytes(),
                Base64.DEFAULT);
    }
}
