/*
 * Holds one bridge method with the namespace and name it is exposed under; each getter returns its
 * public field directly.
 */
package com.kwai.bridge;

import org.jetbrains.annotations.NotNull;

public final class BridgeDefinition {
   @NotNull
   public BridgeMethod<?> bridge;
   @NotNull
   public String nameSpace;
   @NotNull
   public String name;

   @NotNull
   public final BridgeMethod<?> getBridge() {
      return bridge;
   }

   @NotNull
   public final String getNameSpace() {
      return nameSpace;
   }

   @NotNull
   public final String getName() {
      return name;
   }
}
