package com.kuaishou.krn.logcat

import android.util.Log
import logging.KrnLogPrinterRegistry

/**
 * The printer KRN hands the fork's log registry (KrnManager at start): React Native's log lines go
 * to KRN's log, errors as errors, warnings as warnings, the rest as information.
 */
object KrnPrinter : KrnLogPrinterRegistry.Printer {
  override fun print(priority: Int, tag: String?, msg: String?, tr: Throwable?) {
    when {
      priority >= Log.ERROR -> KrnLog.e(tag, msg, tr)
      priority == Log.WARN -> KrnLog.w(tag, msg, tr)
      else -> KrnLog.i(tag, msg, tr)
    }
  }
}
