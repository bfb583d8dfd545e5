/*
 * Returns the constant bridge namespace "system", whatever module instance is passed in.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.system;

import androidx.annotation.NonNull;

public final class SystemNameSpace {

  @NonNull
  public static String getNameSpace(SystemBridgeModule bridgeModule) {
    return "system";
  }
}
