package com.example.online3d.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.example.online3d.base.BaseApplication;

/**
 * Short toasts on the application context; callable from any thread (shown on the main thread).
 */
public class ToastUtil {

    public static void showToast(final String msg) {
        Runnable show = () -> Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void showToast(int resId) {
        showToast(BaseApplication.getContext().getString(resId));
    }
}
