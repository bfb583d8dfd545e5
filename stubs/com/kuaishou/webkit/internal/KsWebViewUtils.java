package com.kuaishou.webkit.internal;

/**
 * Stand-in for the WebView kernel's load state (the kernel is a native browser engine no registry
 * serves). The kernel loader never runs here: no step was reached, nothing was thrown, and the load
 * error says no kernel is installed.
 */
public final class KsWebViewUtils {
  private KsWebViewUtils() {}

  public static int getLoaderStep() {
    return 0;
  }

  public static String getException() {
    return "";
  }

  public static String getLoadError() {
    return "no kernel installed";
  }
}
