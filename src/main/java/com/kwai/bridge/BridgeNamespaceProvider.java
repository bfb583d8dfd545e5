/*
 * Supplies a non-null namespace name.
 */
package com.kwai.bridge;

import org.jetbrains.annotations.NotNull;

public interface BridgeNamespaceProvider {
    @NotNull
    String getNameSpace();
}
