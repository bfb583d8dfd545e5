package com.kuaishou.webkit.extension;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.Nullable;

/**
 * Stand-in for the native WebView kernel's web view (the kernel is an outside engine). Without the
 * kernel it is a system WebView, which records no performance timing of its own.
 */
public class KsWebView extends WebView {
  public KsWebView(Context context) {
    super(context);
  }

  /** The kernel's performance timing of the page, as JSON: none from the system WebView. */
  @Nullable
  public String getWebPerformanceJsonString() {
    return null;
  }

  /** Whether the kernel can compile scripts into a code cache: not without a kernel. */
  public static boolean isCompileJsAndGenCodeCacheSupported() {
    return false;
  }

  /** Compiles a script into its code cache file: nothing is written without a kernel. */
  public static boolean compileJsAndGenCodeCache(String jsPath, String codeCachePath) {
    return false;
  }
}
