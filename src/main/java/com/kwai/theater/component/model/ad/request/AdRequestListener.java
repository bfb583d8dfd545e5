package com.kwai.theater.component.model.ad.request;

import androidx.annotation.NonNull;

/**
 * Hears one ad request: its result, or its error code and message.
 */
public interface AdRequestListener<T> {
    void onError(int errorCode, String errorMsg);

    void onSuccess(@NonNull T result);
}
