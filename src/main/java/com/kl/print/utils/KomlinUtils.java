package com.kl.print.utils;

public class KomlinUtils {

    private static AES mAes1 = new AES();
    private static MyAES mAes2 = new MyAES();

    public static String getEncrypt(String str) {
        String number = mAes1.encrypt(str);
        return number;
    }

    public static String getDecrypt(String str) {
        String number = mAes2.decrypt(str);
        return number;
    }
}
