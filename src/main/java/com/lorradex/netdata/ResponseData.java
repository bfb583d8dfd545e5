package com.lorradex.netdata;

import java.util.Map;

import org.json.JSONObject;

/**
 * 网络数据类，包含请求和响应的 JSON 信息、状态码、请求体和请求头。
 */
public class ResponseData
{
    /**
     * 请求信息。
     */
    public JSONObject requestJson;

    /**
     * 响应信息。
     */
    public JSONObject responseJson;

    /**
     * 响应状态码。
     */
    public int statusCode;

    /**
     * 请求体。
     */
    public byte[] body;

    /**
     * 请求头信息。
     */
    public Map<String, String> headers;

    /**
     * 获取请求头信息。
     *
     * @return 请求头信息。
     */
    public Map<String, String> getHeaders() {
        // Returns the stored map itself, so changes made through it affect this object.
        return headers;
    }

    /**
     * 获取响应信息。
     *
     * @return 响应信息。
     */
    public JSONObject getResponseJson() {
        return responseJson;
    }

    /**
     * 获取请求体。
     *
     * @return 请求体。
     */
    public byte[] getBody() {
        // Returns the same array instance with no copy, so writes to it change the stored body.
        return body;
    }

    /**
     * 获取请求信息。
     *
     * @return 请求信息。
     */
    public JSONObject getRequestJson() {
        return requestJson;
    }

    /**
     * 获取响应状态码。
     *
     * @return 响应状态码。
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * 设置请求信息。
     *
     * @param requestJson 请求信息。
     */
    public void setRequestJson(JSONObject requestJson) {
        this.requestJson = requestJson;
    }

    /**
     * 设置响应信息。
     *
     * @param responseJson 响应信息。
     */
    public void setResponseJson(JSONObject responseJson) {
        this.responseJson = responseJson;
    }

    /**
     * 设置响应状态码。
     *
     * @param statusCode 响应状态码。
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * 设置请求体。
     *
     * @param body 请求体。
     */
    public void setBody(byte[] body) {
        this.body = body;
    }

    /**
     * 设置请求头信息。
     *
     * @param headers 请求头信息。
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
