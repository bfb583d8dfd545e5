/*
 * HTTP request built through the nested Builder, which is created with the URL and then chained.
 * build checks the URL and hands the builder's values to the private constructor. Defaults are GET
 * with no headers, no body, a 10000 ms timeout and maxRetries of 1. The built request is what
 * IHttpService.execute takes.
 */
package com.selnovel.sdk.api.service;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final byte[] body;
    private final int timeoutMs;
    private final int maxRetries;

    private HttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        // Headers are wrapped in an unmodifiable view, not copied. The request's map cannot be
        // changed through it, but later edits to the builder's map still show through. A null map
        // becomes an empty map.
        this.headers = builder.headers != null ? Collections.unmodifiableMap(builder.headers) : Collections.<String, String>emptyMap();
        this.body = builder.body;
        this.timeoutMs = builder.timeoutMs;
        this.maxRetries = builder.maxRetries;
    }

    public byte[] getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public String getMethod() {
        return method;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        private Map<String, String> headers;
        private byte[] body;
        private int timeoutMs = 10000;
        private int maxRetries = 1;

        public Builder(String url) {
            this.url = url;
        }

        public Builder get() {
            this.method = "GET";
            return this;
        }

        public Builder post(byte[] body) {
            this.method = "POST";
            this.body = body;
            return this;
        }

        /**
         * A null string gives a null body, while the method still becomes POST. Otherwise the text
         * is encoded as UTF-8, so "é" becomes two bytes.
         */
        public Builder post(String jsonBody) {
            this.method = "POST";
            this.body = jsonBody != null ? jsonBody.getBytes(StandardCharsets.UTF_8) : null;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        /**
         * Replaces any headers added earlier and keeps the caller's map itself, so a later
         * header() call writes into that map.
         */
        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder header(String name, String value) {
            if (this.headers == null) {
                this.headers = new HashMap<>();
            }
            this.headers.put(name, value);
            return this;
        }

        public Builder body(byte[] body) {
            this.body = body;
            return this;
        }

        public Builder timeoutMs(int timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public Builder maxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        /**
         * Only the URL is checked: null or "" throws IllegalArgumentException. Calling get() after
         * post() changes the method but keeps the body.
         */
        public HttpRequest build() {
            if (url == null || url.isEmpty()) {
                throw new IllegalArgumentException("URL must not be null or empty");
            }
            return new HttpRequest(this);
        }
    }
}
