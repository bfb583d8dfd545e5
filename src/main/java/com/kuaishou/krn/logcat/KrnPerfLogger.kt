package com.kuaishou.krn.logcat

import com.kuaishou.krn.experiment.ExpConfigEnableKrnPerfLoggerClosure2

/**
 * KRN's performance log (load stages, memory events, janks): each line goes to KRN's log under the
 * caller's tag, marked "[perf]" so that the performance lines can be picked out. The lines are
 * written only while the switch "krnEnableKrnPerfLogger" (ExpConfig's enableKrnPerfLogger, off by
 * default) is on.
 */
object KrnPerfLogger {
  private const val MARK = "[perf] "

  private val enabled: Boolean by lazy(ExpConfigEnableKrnPerfLoggerClosure2)

  @JvmStatic
  fun i(tag: String?, msg: String?) {
    if (enabled) KrnLog.i(tag, MARK + msg, null)
  }

  @JvmStatic
  @JvmOverloads
  fun w(tag: String?, msg: String?, t: Throwable? = null) {
    if (enabled) KrnLog.w(tag, MARK + msg, t)
  }

  @JvmStatic
  @JvmOverloads
  fun e(tag: String?, msg: String?, t: Throwable? = null) {
    if (enabled) KrnLog.e(tag, MARK + msg, t)
  }
}
