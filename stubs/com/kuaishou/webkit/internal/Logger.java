package com.kuaishou.webkit.internal;

import android.util.Log;

/** Stand-in for the WebView kernel's log (the kernel is a native browser engine no registry serves): writes to logcat. */
public final class Logger {
  private Logger() {}

  public static void d(String tag, String message) {
    Log.d(tag, message);
  }

  public static void e(String tag, String message) {
    Log.e(tag, message);
  }

  public static void i(String tag, String message) {
    Log.i(tag, message);
  }
}
