package com.kwai.yoda.util;

import com.kwai.yoda.kernel.debug.YodaLogcat;

/**
 * Reports a fault that the SDK recovers from.
 */
public final class DebugUtil {

  private static final String TAG = "YodaDebug";

  private DebugUtil() {
  }

  /** Logs the fault with its stack trace; the caller goes on. */
  public static void fail(Throwable throwable) {
    YodaLogcat.e(TAG, throwable);
  }
}
