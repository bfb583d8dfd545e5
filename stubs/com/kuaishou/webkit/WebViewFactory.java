package com.kuaishou.webkit;

import android.content.Intent;

import com.kuaishou.webkit.process.ChildProcessInterface;

/**
 * Stand-in for the WebView kernel's factory (the kernel is a native browser engine no registry
 * serves). No kernel is installed, so a kernel child process has no implementation to run.
 */
public final class WebViewFactory {
  private WebViewFactory() {}

  public static ChildProcessInterface getChildProcessInterface(Intent intent) {
    return null;
  }
}
