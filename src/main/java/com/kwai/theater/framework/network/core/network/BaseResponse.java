package com.kwai.theater.framework.network.core.network;

/**
 * The answer of one call through an AdHttpProxy: the HTTP status code (0 when nothing came back)
 * and the body text.
 */
public class BaseResponse {
    public int code;
    public String body;

    public BaseResponse() {
    }

    public BaseResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
