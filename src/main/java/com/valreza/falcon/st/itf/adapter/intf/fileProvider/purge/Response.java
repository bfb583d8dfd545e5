/*
 * Holds the result of a purge as a success flag and an error message, both set in the constructor
 * and then only read. The Gson @SerializedName annotations tie the fields to the JSON keys
 * "requestSuccess" and "errorMsg".
 */
package com.valreza.falcon.st.itf.adapter.intf.fileProvider.purge;

import com.google.gson.annotations.SerializedName;

public class Response {
    @SerializedName("requestSuccess")
    private boolean requestSuccess;
    @SerializedName("errorMsg")
    private String errorMsg;

    public Response(boolean requestSuccess, String errorMsg) {
        this.requestSuccess = requestSuccess;
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    @Override
    public String toString() {
        // The boolean is printed without quotes and errorMsg inside single quotes, giving for
        // example {requestSuccess=false, errorMsg='x'}.
        return "{" +
                "requestSuccess=" + this.requestSuccess +
                ", errorMsg='" + this.errorMsg + '\'' +
                '}';
    }
}
