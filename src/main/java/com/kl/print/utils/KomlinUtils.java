/*
 * Routes text through one shared AES instance for encryption and one shared MyAES instance for
 * decryption.
 */
package com.kl.print.utils;

public class KomlinUtils {

    private static AES encryptor = new AES();
    private static MyAES decryptor = new MyAES();

    public static String getEncrypt(String str) {
        return encryptor.encrypt(str);
    }

    public static String getDecrypt(String str) {
        return decryptor.decrypt(str);
    }
}
