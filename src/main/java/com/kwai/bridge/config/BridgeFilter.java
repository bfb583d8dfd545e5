/*
 * Decides whether a namespace and method pair passes; both may be null.
 */
package com.kwai.bridge.config;

import org.jetbrains.annotations.Nullable;

public interface BridgeFilter {
    boolean accept(@Nullable String namespace, @Nullable String method);
}
