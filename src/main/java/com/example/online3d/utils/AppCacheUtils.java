/*
 * Measures and empties the internal and external cache folders. A recursive walk sums file lengths
 * for display, and another walk deletes each folder's contents while keeping the folders
 * themselves.
 */
package com.example.online3d.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders.
 */
public class AppCacheUtils {

    public static String getAppCacheSize(Context context) {
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        // Units switch at 1024 and 1024*1024 bytes: 1536 bytes gives "1.50KB". Locale.US keeps the
        // decimal point a dot.
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
    }

    public static boolean clearAppCache(Context context) {
        // The non-short-circuit & means the external folder is still cleared when clearing the
        // internal one fails.
        return delete(context.getCacheDir()) & delete(context.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += size(f);
            }
        }
        return size;
    }

    private static boolean delete(File dir) {
        boolean ok = true;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children go first because a non-empty directory cannot be deleted; & still
                // attempts f.delete() after a child has failed.
                ok &= (!f.isDirectory() || delete(f)) & f.delete();
            }
        }
        return ok;
    }
}
