/*
 * Sends a map of strings as a URL-encoded form POST on one shared client and reports the outcome
 * through CallBack. executeSuccess gets the whole body text of a 2xx reply. executeFailure gets
 * the original request, both on a network error and on a non-2xx reply.
 */
package com.kl.print.utils;

import android.content.Context;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Posts params as a form to the printer cloud; the callbacks run on OkHttp's thread (callers use runOnUiThread). */
public class OkHttpUtils {
    /**
     * One client serves every call, so its connection pool and the timeouts from Constants are
     * shared. It is built once, when the class loads.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(Constants.HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(Constants.HTTP_READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(Constants.HTTP_WRITE_TIMEOUT, TimeUnit.SECONDS)
            .build();

    public interface CallBack {
        void executeSuccess(String result);

        void executeFailure(Request request);
    }

    /**
     * Returns at once: the call is queued, and exactly one of the two callbacks runs later. Each
     * map entry becomes one form field, in the map's iteration order.
     */
    public static void OkHttpConnect(Map<String, String> params, Context ctx, String url, final CallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        final Request request = new Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.executeFailure(request);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Try-with-resources closes the response after the callback returns, so the body
                // must be read inside this block; string() reads it in full.
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        callBack.executeSuccess(r.body().string());
                    } else {
                        callBack.executeFailure(request);
                    }
                }
            }
        });
    }
}
