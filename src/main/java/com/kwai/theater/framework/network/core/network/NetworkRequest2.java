package com.kwai.theater.framework.network.core.network;

import androidx.annotation.NonNull;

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
}
