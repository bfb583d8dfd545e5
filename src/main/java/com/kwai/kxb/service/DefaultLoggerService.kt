/*
 * Logger2 backed by android.util.Log, passing the tag, message and throwable through unchanged.
 */
package com.kwai.kxb.service

import android.util.Log

class DefaultLoggerService: Logger2 {

  override fun i(tag: String, msg: String, e: Throwable?) {
    Log.i(tag, msg, e)
  }

  override fun w(tag: String, msg: String, e: Throwable?) {
    Log.w(tag, msg, e)
  }
}
