package com.kuaishou.krn.instance

import com.kuaishou.krn.logcat.KrnLog

/**
 * The log of KRN's React instances (engines): how the instance manager and its caches create,
 * reuse and drop them, under one tag, each line marked with its framework where one is given.
 */
object KrnReactInstanceLog {
  private const val TAG = "KrnReactInstance"

  @JvmStatic
  fun i(msg: String) {
    KrnLog.i(TAG, msg, null)
  }

  @JvmStatic
  fun i(jsFramework: JsFramework, msg: String) {
    KrnLog.i(TAG, "[${jsFramework.name}] $msg", null)
  }
}
