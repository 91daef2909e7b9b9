/*
 * Provides one lazily created Retrofit proxy that posts crash report text to a fixed crash-log
 * host, sent as the form fields "classify" and "parameter". The first getInstance call builds the
 * Retrofit instance and the service proxy under a lock, and later calls return the cached proxy.
 */
package com.example.online3d.product.api;

import com.alibaba.fastjson.JSONObject;
import com.example.online3d.httpapi.OkHttpUtils;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * description 运行日志崩溃日志
 */

public class BugLogApi {
    private static final String baseUrl = "http://203.0.113.10:8081";//崩溃日志

    public interface IRetrofitServer {
        /**
         * 上传崩溃日志文本信息
         */
        @FormUrlEncoded
        @POST("crash/crash_report.do")
        Call<JSONObject> uploadErrorLog(@Field("classify") String classify,
                                        @Field("parameter") String reportJson);
    }

    private static Retrofit retrofit = null;
    private static IRetrofitServer iServer;

    public static IRetrofitServer getInstance() {
        if (retrofit == null) {
            // Locks on ProductApi.class, the same monitor that ProductApi.getInstance uses, so
            // these two clients are never initialised at the same time.
            synchronized (ProductApi.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(OkHttpUtils.newInstance().build())
                            .build();
                    iServer = retrofit.create(IRetrofitServer.class);
                }
            }
        }

        return iServer;
    }
}
