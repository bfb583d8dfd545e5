package com.kwai.video.wayne.player.util;

/**
 * The player's short logs, written through {@link DebugLog}.
 */
public final class LogUtil {
  private static final String TAG = "Wayne";

  private LogUtil() {
  }

  public static void log(String tag, String msg) {
    DebugLog.i(TAG, "[" + tag + "] " + msg);
  }

  public static void d(String tag, String msg) {
    DebugLog.d(TAG, "[" + tag + "] " + msg);
  }
}
