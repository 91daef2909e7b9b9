/*
 * Sends messages to Logger; String.valueOf turns a null message into the text "null".
 */
package com.example.online3d.utils;

import com.orhanobut.logger.Logger;

/**
 * Log lines through Logger.
 */
public class LogUtil {

    public static void e(String msg) {
        Logger.e(String.valueOf(msg));
    }

    public static void i(String msg) {
        Logger.i(String.valueOf(msg));
    }
}
