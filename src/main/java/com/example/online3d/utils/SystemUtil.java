/*
 * Returns the display metrics of the context's resources, for pixel and density figures.
 */
package com.example.online3d.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Facts of the device.
 */
public class SystemUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
