package com.kwai.theater.component.kcmp.modules.bridge;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handles method calls forwarded by the common bridge module
 */
public interface BridgeDelegate {
    /**
     * params is never null; when the caller passed no Object array it is empty.
     */
    void onMethodCall(@NotNull String eventName, @NotNull Object[] params, @Nullable Function1<Object, Unit> callback);
}
