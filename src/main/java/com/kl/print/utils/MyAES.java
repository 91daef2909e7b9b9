package com.kl.print.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Decrypts what the printer cloud sends (the inverse of AES); text that is not such a cipher comes back as it is. */
public class MyAES {
    private static final byte[] KEY = "kl3dPrintCloud16".getBytes(StandardCharsets.UTF_8);

    public String decrypt(String text) {
        if (text.isEmpty() || text.length() % 32 != 0) return text;
        try {
            byte[] data = new byte[text.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return text;
        }
    }
}
