/*
 * Runs a Runnable on the main thread, inline when the caller is already there, otherwise queued on
 * a shared main-looper Handler.
 */
package com.kuaishou.live.longconnection.utils

import android.os.Handler
import android.os.Looper

import com.kwai.robust.PatchProxy

object HandlerUtils {
  private val UI_HANDLER = Handler(Looper.getMainLooper())

  fun runOnUiThread(runnable: Runnable) {
    if (PatchProxy.applyVoidOneRefs(runnable, this, HandlerUtils::class.java, "1")) {
      return
    }

    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run()
    } else {
      // Posting returns before the runnable executes.
      UI_HANDLER.post(runnable)
    }
  }
}
