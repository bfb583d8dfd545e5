package com.kwai.theater.framework.network.retrofit.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends a request body of known size with its Content-Length header, not chunked: OkHttp's own
 * bridge does that for every call, so the request passes on as it is.
 */
public class ContentLengthInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
