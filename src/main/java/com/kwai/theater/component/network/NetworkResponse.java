/*
 * Immutable holder of a decoded API reply: its payload, result code, message and llsid value.
 */
package com.kwai.theater.component.network;

import okhttp3.Response;

public class NetworkResponse<T> {
    public final T data;
    public final int code;
    public final String message;
    public final long llsid;

    public NetworkResponse(T data, int code, String message, long llsid) {
        this.data = data;
        this.code = code;
        this.message = message;
        this.llsid = llsid;
    }

    /**
     * Empty hook: CallWrapper calls it with the raw OkHttp response, and a subclass may override
     * it to capture details of that response.
     */
    public void attachResponse(Response response) {
    }

    public T getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public long getLlsid() {
        return this.llsid;
    }

    public int getCode() {
        return this.code;
    }
}
