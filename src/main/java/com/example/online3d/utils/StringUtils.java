/*
 * Treats null and zero-length text alike as empty; whitespace counts as content.
 */
package com.example.online3d.utils;

/**
 * String checks.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
