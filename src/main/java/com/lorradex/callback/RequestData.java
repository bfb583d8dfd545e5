package com.lorradex.callback;

import java.util.Map;

/**
 * 网络请求数据类，包含请求的部分信息。
 * <p>该类用于存储请求的 URL、Host、Header 和请求体，提供了 getter 和 setter 方法。</p>
 */
public class RequestData {
    /**
     * 请求的 URL。
     */
    public String url;

    /**
     * 请求的 Host。
     */
    public String host;

    /**
     * 请求的 Header 信息。
     */
    public Map<String, String> headers;

    /**
     * 请求的请求体内容。
     */
    public String body;

    /**
     * Epoch or elapsed units are not fixed by this class; callers must agree on them.
     */
    public long timestamp;

    public String result;
    public String tag;
    public String name;
    public String message;
    public String code;

    /**
     * The map is held by reference, so changes made by the caller after setExtras show through the
     * getter.
     */
    public Map<String, Object> extras;

    /**
     * 获取请求的 Header 信息。
     *
     * @return 请求的 Header 信息。
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * 获取请求的 URL。
     *
     * @return 请求的 URL。
     */
    public String getUrl() {
        return url;
    }

    /**
     * 获取请求的 Host。
     *
     * @return 请求的 Host。
     */
    public String getHost() {
        return host;
    }

    /**
     * 获取请求的请求体内容。
     *
     * @return 请求的请求体内容。
     */
    public String getBody() {
        return body;
    }

    public String getResult() {
        return result;
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    /**
     * 设置请求的 URL。
     *
     * @param url 请求的 URL。
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 设置请求的 Host。
     *
     * @param host 请求的 Host。
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * 设置请求的 Header 信息。
     *
     * @param headers 请求的 Header 信息。
     */
    public void setHeaders(Map<String, String> headers) {
        // Stores the caller's map itself, not a copy, so later edits to it change this request's
        // headers.
        this.headers = headers;
    }

    /**
     * 设置请求的请求体内容。
     *
     * @param body 请求的请求体内容。
     */
    public void setBody(String body) {
        this.body = body;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }
}
