package com.kuaishou.krn.logcat

import android.util.Log

/** KRN's log: every line goes to the Android log under the tag "KRN" (or the caller's tag). */
object KrnLog {
  private const val TAG = "KRN"

  @JvmStatic
  fun d(msg: String?) {
    Log.d(TAG, msg.toString())
  }

  @JvmStatic
  @JvmOverloads
  fun i(msg: String?, t: Throwable? = null) {
    Log.i(TAG, msg.toString(), t)
  }

  @JvmStatic
  fun i(tag: String?, msg: String?, t: Throwable?) {
    Log.i(tag ?: TAG, msg.toString(), t)
  }

  @JvmStatic
  @JvmOverloads
  fun w(msg: String?, t: Throwable? = null) {
    Log.w(TAG, msg.toString(), t)
  }

  @JvmStatic
  fun w(tag: String?, msg: String?, t: Throwable?) {
    Log.w(tag ?: TAG, msg.toString(), t)
  }

  @JvmStatic
  @JvmOverloads
  fun e(msg: String?, t: Throwable? = null) {
    Log.e(TAG, msg.toString(), t)
  }

  @JvmStatic
  fun e(tag: String?, msg: String?, t: Throwable?) {
    Log.e(tag ?: TAG, msg.toString(), t)
  }
}
