package com.kuaishou.krn.logcat

/**
 * KRN's performance log (load stages, memory events, janks): each line goes to KRN's log under the
 * caller's tag, marked "[perf]" so that the performance lines can be picked out.
 */
object KrnPerfLogger {
  private const val MARK = "[perf] "

  @JvmStatic
  fun i(tag: String?, msg: String?) {
    KrnLog.i(tag, MARK + msg, null)
  }

  @JvmStatic
  @JvmOverloads
  fun w(tag: String?, msg: String?, t: Throwable? = null) {
    KrnLog.w(tag, MARK + msg, t)
  }

  @JvmStatic
  @JvmOverloads
  fun e(tag: String?, msg: String?, t: Throwable? = null) {
    KrnLog.e(tag, MARK + msg, t)
  }
}
