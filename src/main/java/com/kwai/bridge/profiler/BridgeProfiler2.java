/*
 * Receives notifications at named stages of a bridge call, from begin and dispatch through
 * callback, result and end, plus load, release and failure.
 */
package com.kwai.bridge.profiler;

import com.kwai.bridge.context.BridgeCallContext;

import org.jetbrains.annotations.NotNull;

public interface BridgeProfiler2 {
    void onBegin(@NotNull BridgeCallContext bridgeCallContext);

    void onEnd(@NotNull BridgeCallContext bridgeCallContext);

    void onDispatch(@NotNull BridgeCallContext bridgeCallContext);

    void onCallback(@NotNull BridgeCallContext bridgeCallContext);

    void onResult(@NotNull BridgeCallContext bridgeCallContext);

    /**
     * Load additionally carries an isSDK flag.
     */
    void onLoad(@NotNull BridgeCallContext bridgeCallContext, boolean isSDK);

    void onRelease(@NotNull BridgeCallContext bridgeCallContext);

    void onFailure(@NotNull BridgeCallContext bridgeCallContext);
}
