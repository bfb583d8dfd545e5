/*
 * Holds a response's status code, raw body bytes and headers. Helpers test for a 2xx status and
 * decode the body as UTF-8 text.
 */
package com.selnovel.sdk.api.service;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

public class HttpResponse {

    private final int statusCode;
    private final byte[] data;
    private final Map<String, String> headers;

    public HttpResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers != null ? Collections.unmodifiableMap(headers) : Collections.<String, String>emptyMap();
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getData() {
        return data;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * True only for codes 200 through 299; for example, 204 passes and 304 does not.
     */
    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * Null data gives null, not an empty string.
     */
    public String getBodyAsString() {
        if (data == null) {
            return null;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
