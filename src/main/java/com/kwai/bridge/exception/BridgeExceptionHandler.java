/*
 * Receives a bridge call's context, an ErrorCode-annotated code and the exception, returning a
 * boolean.
 */
package com.kwai.bridge.exception;

import com.kwai.bridge.context.BridgeCallContext;

import org.jetbrains.annotations.NotNull;

public interface BridgeExceptionHandler {
    boolean handle(@NotNull BridgeCallContext bridgeCallContext,
            @ErrorCode int errorCode, @NotNull Exception exception);
}
