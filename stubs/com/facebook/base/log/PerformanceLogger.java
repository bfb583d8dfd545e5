// Stand-in for the KRN fork's performance log (a native log sink in the fork): the CPU usage
// inspector writes its samples here; each line goes to the Android log under the caller's tag.
package com.facebook.base.log;

import android.util.Log;

public final class PerformanceLogger {
  private PerformanceLogger() {}

  /** A sample of a native modules thread. */
  public static void c(String tag, String msg) {
    Log.i(tag, msg);
  }

  /** A sample of the UI thread. */
  public static void g(String tag, String msg) {
    Log.i(tag, msg);
  }
}
