package com.kwai.theater.framework.network.core.network;

import androidx.annotation.NonNull;

/**
 * A RequestListener (also under its IRequestListener name) whose callbacks do nothing, so that callers override only what they need.
 */
public class RequestListenerAdapter<R extends IRequest, T> implements IRequestListener<R, T> {
    @Override
    public void onStartRequest(@NonNull R request) {
    }

    @Override
    public void onSuccess(@NonNull R request, @NonNull T response) {
    }

    @Override
    public void onError(@NonNull R request, int errorCode, String msg) {
    }
}
