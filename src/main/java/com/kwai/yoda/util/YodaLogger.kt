package com.kwai.yoda.util

import android.util.Log
import com.kwai.yoda.kernel.debug.YodaLogcat

/**
 * The web SDK's log entry points under the names its files call, written through YodaLogcat (the
 * app's debugger, and the dev tool while it runs). A call without a tag logs under "YodaLog".
 */
object YodaLogger {
  private const val TAG = "YodaLog"

  @JvmStatic fun d(tag: String, msg: String?) = YodaLogcat.d(tag, msg)

  @JvmStatic fun debug(tag: String, msg: String?) = YodaLogcat.d(tag, msg)

  @JvmStatic fun logDebug(tag: String, msg: String?) = YodaLogcat.d(tag, msg)

  @JvmStatic fun i(msg: String?) = YodaLogcat.i(TAG, msg)

  @JvmStatic fun log(msg: String?) = YodaLogcat.i(TAG, msg)

  @JvmStatic fun info(msg: String?) = YodaLogcat.i(TAG, msg)

  @JvmStatic fun info(tag: String, msg: String?) = YodaLogcat.i(tag, msg)

  @JvmStatic fun infoWithTag(tag: String, msg: String?) = YodaLogcat.i(tag, msg)

  @JvmStatic fun logInfo(tag: String, msg: String?) = YodaLogcat.i(tag, msg)

  @JvmStatic fun w(msg: String?) = YodaLogcat.w(TAG, msg)

  @JvmStatic fun warn(tag: String, msg: String?) = YodaLogcat.w(tag, msg)

  @JvmStatic fun error(msg: String?) = YodaLogcat.e(TAG, msg)

  @JvmStatic fun error(tag: String, throwable: Throwable?) = YodaLogcat.e(tag, throwable)

  @JvmStatic fun e(msg: String?, throwable: Throwable?) = logError(msg, throwable)

  @JvmStatic fun logError(msg: String?) = YodaLogcat.e(TAG, msg)

  @JvmStatic fun logError(msg: String?, throwable: Throwable?) =
      YodaLogcat.e(TAG, msg + "\n" + Log.getStackTraceString(throwable))

  @JvmStatic fun logThrowable(throwable: Throwable?) = YodaLogcat.e(TAG, throwable)

  @JvmStatic fun logException(throwable: Throwable?) = YodaLogcat.e(TAG, throwable)
}
