/*
 * Returns the non-null context of the bridge currently being invoked.
 */
package com.kwai.bridge.context;

import org.jetbrains.annotations.NotNull;

public interface BridgeContextProvider {
    @NotNull
    BridgeContext getInvokedBridgeContext();
}
