package com.kwai.theater.framework.network.retrofit.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a request body of known size with its Content-Length header, not chunked.
 */
public class ContentLengthInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        if (body == null || request.header("Content-Length") != null) {
            return chain.proceed(request);
        }
        long length = body.contentLength();
        if (length < 0) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder()
                .header("Content-Length", String.valueOf(length))
                .removeHeader("Transfer-Encoding")
                .build());
    }
}
