/*
 * Defines one bridge operation, taking a context, a raw params string and an optional typed
 * callback.
 */
package com.kwai.bridge;

import java.lang.reflect.InvocationTargetException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.kwai.bridge.context.BridgeContext;

public interface BridgeMethod<T> {
    /**
     * Reflection exceptions propagate to the caller.
     */
    public abstract void invoke(@NotNull BridgeContext bridgeContext,
            @NotNull String params, @Nullable BridgeCallback<T> bridgeCallback) throws IllegalAccessException,
            InvocationTargetException;
}
