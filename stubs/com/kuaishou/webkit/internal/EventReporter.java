package com.kuaishou.webkit.internal;

import android.util.Log;

/**
 * Stand-in for the WebView kernel's event reporter (the kernel is a native browser engine no
 * registry serves): events go to logcat.
 */
public final class EventReporter {
  private static final String TAG = "KsWebViewEvent";

  private EventReporter() {}

  public static void onEvent(String key, String type, String value) {
    Log.i(TAG, key + " [" + type + "] " + value);
  }
}
