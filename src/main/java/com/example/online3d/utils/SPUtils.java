/*
 * Wraps one private SharedPreferences file, opened from the application context so callers need no
 * Context.
 */
package com.example.online3d.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.online3d.base.BaseApplication;

/**
 * SharedPreferences store of the given name, on the application context.
 */
public class SPUtils {

    private final SharedPreferences sp;

    public SPUtils(String spName) {
        sp = BaseApplication.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void put(String key, boolean value) {
        // apply writes to disk in the background, but a getBoolean that follows already sees the
        // new value.
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }
}
