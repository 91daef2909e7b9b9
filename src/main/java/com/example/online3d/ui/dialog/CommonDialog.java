/*
 * showCommonDialog accepts a context and a layout id and performs no action.
 */
package com.example.online3d.ui.dialog;

import android.content.Context;

/**
 * @description：提示对话框工具类
 *
 */
public class CommonDialog {

    public static void showCommonDialog(Context context, int layoutId) {
    }
}
