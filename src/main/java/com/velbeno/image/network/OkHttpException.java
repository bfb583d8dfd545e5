/*
 * Wraps an OkHttp response as a checked exception, copying its HTTP status code and reason phrase
 * for code() and message().
 */
package com.velbeno.image.network;

import com.kwai.robust.PatchProxy;

import okhttp3.Response;

//携带网络请求响应状态码和信息的异常
public class OkHttpException extends Exception {
    private int code;
    private String message;

    public OkHttpException(Response response) {
        if (PatchProxy.applyVoidOneRefs(response, this, OkHttpException.class, "1")) {
            return;
        }

        // Copied once at construction.
        this.code = response.code();
        this.message = response.message();
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
