/*
 * Receives a bridge call's outcome together with its call context: success data, or an error code,
 * message and extra bundle.
 */
package com.kwai.bridge.callback;

import android.os.Bundle;

import com.kwai.bridge.context.BridgeCallContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BridgeResultCallback {
    void onSuccess(@NotNull BridgeCallContext context, @Nullable Object data);

    void onError(@NotNull BridgeCallContext context, int code, @Nullable String message,
            @Nullable Bundle extra);
}
