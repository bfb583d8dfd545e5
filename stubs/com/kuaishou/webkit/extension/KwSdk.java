package com.kuaishou.webkit.extension;

/**
 * Stand-in for the native WebView kernel's SDK entry (the kernel is an outside engine). No kernel
 * is installed here: it is never loaded, pages run in the system WebView, and it has no version.
 */
public final class KwSdk {
  private KwSdk() {
  }

  public static boolean isCoreLoaded() {
    return false;
  }

  public static boolean useKsWebView() {
    return isCoreLoaded();
  }

  /** The loaded kernel's version: empty, none is loaded. */
  public static String getCoreVersionName() {
    return "";
  }

  /** The kernel SDK's own version: empty, no kernel SDK is bundled. */
  public static String getVersionName() {
    return "";
  }
}
