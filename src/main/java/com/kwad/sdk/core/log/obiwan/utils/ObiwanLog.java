/*
 * Thin wrappers that send debug and error messages to android.util.Log under a tag the caller
 * gives.
 */
package com.kwad.sdk.core.log.obiwan.utils;

import android.util.Log;

import com.kwai.robust.PatchProxy;

public class ObiwanLog {

  /**
   * Shared tag that callers can pass as the tag argument.
   */
  public static final String TAG = "ObiwanUploader";

  public static void debug(String tag, String msg) {
    if (PatchProxy.applyVoidTwoRefs(tag, msg, null, ObiwanLog.class, "1")) return;
    Log.d(tag, msg);
  }

  public static void errorWithThrowable(String tag, String msg, Throwable tr) {
    if (PatchProxy.applyVoidThreeRefs(tag, msg, tr, null, ObiwanLog.class, "3")) return;
    Log.e(tag, msg, tr);
  }

  public static void error(String tag, String msg) {
    if (PatchProxy.applyVoidTwoRefs(tag, msg, null, ObiwanLog.class, "2")) return;
    Log.e(tag, msg);
  }

}
