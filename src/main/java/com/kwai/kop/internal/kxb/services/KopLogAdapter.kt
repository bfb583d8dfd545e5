/*
 * Routes kxb info and warning logs to the kop logger, passing tag, message and optional throwable
 * through unchanged.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.services.KopLogger
import com.kwai.kxb.service.Logger2

internal class KopLogAdapter(private val mKopLogService: KopLogger) : Logger2 {
  override fun i(tag: String, msg: String, e: Throwable?) {
    mKopLogService.i(tag, msg, e)
  }

  override fun w(tag: String, msg: String, e: Throwable?) {
    mKopLogService.w(tag, msg, e)
  }
}
