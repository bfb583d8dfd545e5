/*
 * Exposes debug and enabled flags as final getters.
 */
package com.kwai.bridge.config;

public final class BridgeOptions {
   public final boolean isDebug() {
      throw null;
   }

   public final boolean isEnabled() {
      throw null;
   }
}
