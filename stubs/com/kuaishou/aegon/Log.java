package com.kuaishou.aegon;

/** Stand-in for the network engine's log: writes to logcat. */
public final class Log {
  private Log() {}

  public static void d(String tag, String message) {
    android.util.Log.d(tag, message);
  }

  public static void i(String tag, String message) {
    android.util.Log.i(tag, message);
  }

  public static void w(String tag, String message) {
    android.util.Log.w(tag, message);
  }
}
