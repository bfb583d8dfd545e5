/*
 * Adds common parameters to each outgoing request. The URL's own query values are merged into the
 * provider's URL parameters. For a POST, the existing body is parsed as JSON and handed, with the
 * URL and headers, to the provider's getBodyParams, whose result replaces the body. Provider
 * headers are appended to the request's headers, and the URL is rebuilt from the merged
 * parameters.
 */
package com.kwai.theater.component.network.interceptor;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.network.retrofit.base.BaseParams;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONObject;

/**
 * Adds common URL parameters and headers to every request. For POST requests it also rebuilds the
 * body as JSON through the params (the KwaiParams of both retrofit configs).
 */
public class ParamsInterceptor implements Interceptor {

    public final BaseParams paramsProvider;

    public ParamsInterceptor(BaseParams paramsProvider) {
        this.paramsProvider = paramsProvider;
    }

    /**
     * A null or empty map returns the URL unchanged. New keys are appended; for existing keys
     * setQueryParameter drops every current value of that name before setting the new one.
     */
    public final HttpUrl addUrlParams(HttpUrl url, Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            HttpUrl.Builder builder = url.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // 不存在则追加，已存在则覆盖
                if (url.queryParameter(entry.getKey()) == null) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                } else {
                    builder.setQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            return builder.build();
        }
        return url;
    }

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        HttpUrl oldRequestUrl = oldRequest.url();

        // URL 中已有的参数也放入公共参数中
        Set<String> queryParameterNames = oldRequestUrl.queryParameterNames();
        // The URL's values are put into this map, so for a shared key the URL wins: provider v=1
        // and URL ?v=2 gives v=2. queryParameter returns only the first value, so ?id=1&id=2 ends
        // up as id=1.
        Map<String, String> urlParams = paramsProvider.getUrlParams();
        if (!queryParameterNames.isEmpty()) {
            for (String key : queryParameterNames) {
                urlParams.put(key, oldRequestUrl.queryParameter(key));
            }
        }
        Map<String, String> headers = paramsProvider.getHeaders();
        // 编辑请求
        boolean isPostMethd = "POST".equalsIgnoreCase(oldRequest.method());
        Request.Builder requestBuilder = oldRequest.newBuilder();
        // 仅POST请求重写Json Body
        if (isPostMethd) {
            RequestBody body = oldRequest.body();
            JSONObject jsonObject = null;
            // With no body, jsonObject stays null and null is passed to getBodyParams. A body that
            // is not valid JSON becomes an empty object, so its content is dropped.
            if (body != null) {
                okio.Buffer buffer = new okio.Buffer();
                body.writeTo(buffer);
                String string = buffer.readUtf8();
                try {
                    jsonObject = new JSONObject(string);
                } catch (Throwable t) {
                    jsonObject = new JSONObject();
                }
            }
            JSONObject processJsonParams = paramsProvider.getBodyParams(oldRequest.url().toString(), headers, jsonObject);
            // The new body is always typed as UTF-8 JSON, whatever the old body's type was, and
            // getBodyParams must return a non-null object.
            requestBuilder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), processJsonParams.toString()));
        }

        Headers.Builder newHeaderBuilder = oldRequest.headers().newBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // add() keeps any header the request already has, so a name present in both ends up
            // with two values.
            newHeaderBuilder.add(entry.getKey(), entry.getValue());
        }
        requestBuilder.headers(newHeaderBuilder.build());
        // 重构请求实体
        requestBuilder.url(addUrlParams(oldRequestUrl, urlParams));
        Request newRequest = requestBuilder.build();
        return chain.proceed(newRequest);
    }
}
