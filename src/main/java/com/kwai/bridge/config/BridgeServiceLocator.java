/*
 * Looks up a named service typed by the given class, or null.
 */
package com.kwai.bridge.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BridgeServiceLocator {
    @Nullable
    <T> T getService(@NotNull String name, @NotNull Class<T> adapterClazz);
}
