/*
 * Lists bridge definitions and module listener entries; either list may be null.
 */
package com.kwai.bridge;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface BridgeSpec {
   @Nullable
   List<BridgeDefinition> getBridges();

   @Nullable
   List<BridgeModuleEntry<?>> getListeners();
}
