/*
 * IOException built from a NetworkResponse, which copies the response's code and message when
 * constructed so that getErrorCode and getMessage report them.
 */
package com.kwai.theater.component.network;

import java.io.IOException;

public class KwaiException extends IOException {
    /**
     * Transient, so the response object is dropped if the exception is serialized.
     */
    public final transient NetworkResponse<?> mRequestResponse;
    public final String mMessage;
    public final int mCode;

    /**
     * A null response throws NullPointerException at the getCode call.
     */
    public KwaiException(NetworkResponse<?> networkResponse) {
        this.mRequestResponse = networkResponse;
        this.mCode = networkResponse.getCode();
        this.mMessage = networkResponse.getMessage();
    }

    public int getErrorCode() {
        return this.mCode;
    }

    @Override
    public String getMessage() {
        return this.mMessage;
    }
}
