/*
 * Adds bridge methods and removes them by name; unregister accepts null.
 */
package com.kwai.bridge;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BridgeRegister {
    void register(@NotNull BridgeMethod<?> method);

    void unregister(@Nullable String name);
}
