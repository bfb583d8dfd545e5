package com.kwai.theater.framework.network.core.network;

import androidx.annotation.NonNull;

/**
 * What Networking reports about one request: its start, the parsed answer, or an error code with
 * its message.
 */
public interface RequestListener<R extends IRequest, T> {
    void onStartRequest(@NonNull R request);

    void onSuccess(@NonNull R request, @NonNull T response);

    void onError(@NonNull R request, int errorCode, String msg);
}
