/*
 * Reports supported bridges as a map of string lists and looks up one method by namespace and
 * name, or null.
 */
package com.kwai.bridge.registry;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.kwai.bridge.BridgeMethod;

public interface BridgeRegistry {
    @NotNull
    Map<String, List<String>> getSupportBridges();

    @Nullable
    BridgeMethod<?> getBridge(@NotNull String nameSpace, @NotNull String method);
}
