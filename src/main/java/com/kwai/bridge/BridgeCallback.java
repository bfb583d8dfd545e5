/*
 * Reports a bridge call's outcome as typed data or an error code.
 */
package com.kwai.bridge;

import android.os.Bundle;

import org.jetbrains.annotations.Nullable;

public interface BridgeCallback<T> {
    void onSuccess(@Nullable T data);

    void onError(int code, @Nullable String extra, @Nullable Bundle result);
}
