package com.kuaishou.live.longconnection.logger;

import android.util.Log;

/**
 * Debug logging of the live-room long connection: the pieces of a message are joined and written to
 * logcat under the caller's tag.
 */
public final class LiveStreamLogger {
  private static final String TAG = "LiveStreamLogger";

  private LiveStreamLogger() {}

  /** True when debug logging is enabled for the long connection (setprop log.tag.LiveStreamLogger DEBUG). */
  public static boolean isDebug() {
    return Log.isLoggable(TAG, Log.DEBUG);
  }

  public static void debugLog(String tag, Object... messages) {
    StringBuilder builder = new StringBuilder();
    for (Object message : messages) {
      builder.append(message);
    }
    Log.d(tag, builder.toString());
  }
}
