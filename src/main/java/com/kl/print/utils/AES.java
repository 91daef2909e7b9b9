/*
 * Turns plain text into a hex string made of whole 16-byte cipher blocks, the form that
 * MyAES.decrypt reverses.
 */
package com.kl.print.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts what the app sends to the printer cloud: AES/ECB/PKCS5Padding, lowercase hex text. */
public class AES {
    private static final byte[] KEY = "kl3dPrintCloud16".getBytes(StandardCharsets.UTF_8);

    public String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8))) {
                // b >> 4 & 15 parses as (b >> 4) & 15, which masks the sign extension; for
                // example, byte 0xA7 gives the digits a and 7.
                hex.append(Character.forDigit(b >> 4 & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            // Padding always adds bytes, so even empty input yields 32 hex characters.
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
