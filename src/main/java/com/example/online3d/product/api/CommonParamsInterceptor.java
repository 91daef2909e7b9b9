/*
 * Rewrites each outgoing request so its URL carries platform=android as an extra query parameter,
 * leaving method, headers and body unchanged, then passes it down the chain.
 */
package com.example.online3d.product.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Adds the parameter every mall request carries: platform=android. */
public class CommonParamsInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // addQueryParameter appends, so a URL ending in ?page=2 becomes ?page=2&platform=android,
        // and a URL that already holds platform gets a second copy.
        return chain.proceed(request.newBuilder()
                .url(request.url().newBuilder().addQueryParameter("platform", "android").build())
                .build());
    }
}
