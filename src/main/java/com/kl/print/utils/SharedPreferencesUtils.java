/*
 * Reads and writes string and int values in one private preferences file, print_config. Each save
 * goes through apply(), so the disk write happens in the background while later reads in this
 * process already see the new value.
 */
package com.kl.print.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The one prefs file that the printer screens and the online3d screens share (userCode, Code, modeId, ...). */
public class SharedPreferencesUtils {
    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("print_config", Context.MODE_PRIVATE);
    }

    public static void saveString(Context ctx, String key, String value) {
        prefs(ctx).edit().putString(key, value).apply();
    }

    public static String getString(Context ctx, String key, String def) {
        return prefs(ctx).getString(key, def);
    }

    public static void saveInt(Context ctx, String key, int value) {
        prefs(ctx).edit().putInt(key, value).apply();
    }

    public static int getInt(Context ctx, String key, int def) {
        return prefs(ctx).getInt(key, def);
    }
}
