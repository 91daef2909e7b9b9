package com.example.online3d.httpapi;

import com.example.online3d.utils.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    /** A fresh builder with the app's timeouts; callers add interceptors and build. */
    public static OkHttpClient.Builder newInstance() {
        return new OkHttpClient.Builder()
                .connectTimeout(Constant.HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(Constant.HTTP_READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(Constant.HTTP_WRITE_TIMEOUT, TimeUnit.SECONDS);
    }
}
