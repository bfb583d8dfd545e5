package com.kwai.theater.framework.network.core.network;

import androidx.annotation.NonNull;

import org.json.JSONException;

/**
 * Networking under the name some callers use, with execute (request) and release (cancel).
 */
public abstract class NetworkRequest2<R extends IRequest, T> extends Networking<R, T> {
    public void execute(@NonNull RequestListener<R, T> listener) {
        request(listener);
    }

    public void release() {
        cancel();
    }

    /** The answer's parse under the name some callers override (they leave parseData to this). */
    public T parseResponse(String responseString) throws JSONException {
        throw new UnsupportedOperationException("parseData or parseResponse is to be overridden");
    }

    @Override
    public T parseData(String responseString) throws JSONException {
        return parseResponse(responseString);
    }

    /** {@link #request} under the name some callers use. */
    public void enqueue(@NonNull RequestListener<R, T> listener) {
        request(listener);
    }
}
