package com.kuaishou.webkit.extension;

import androidx.annotation.Nullable;

/**
 * Stand-in for the native WebView kernel's static extensions (the kernel is an outside engine).
 * No kernel is installed here, so its HTTP DNS cache holds nothing.
 */
public final class KsWebExtensionStatics {
  private KsWebExtensionStatics() {
  }

  /** The addresses the kernel's HTTP DNS has cached for the host: none without a kernel. */
  @Nullable
  public static String getHttpDnsIpCached(String host) {
    return null;
  }
}
