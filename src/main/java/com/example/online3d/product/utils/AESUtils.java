/*
 * Encrypts strings through a shared AES instance's encrypt method; getDecrypt hands back the
 * string it is given, unchanged.
 */
package com.example.online3d.product.utils;

import com.kl.print.utils.AES;
import com.kl.print.utils.MyAES;

public class AESUtils {

    private static AES encryptor = new AES();

    private static MyAES decryptor = new MyAES();

    public static String getEncrypt(String number) {
        return encryptor.encrypt(number);
    }
    public static String getDecrypt(String number) {
        return number;
    }
}
