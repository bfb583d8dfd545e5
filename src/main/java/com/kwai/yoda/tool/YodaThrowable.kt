/*
 * Maps any throwable, including null, to an integer result code.
 */
package com.kwai.yoda.tool

import com.kwai.yoda.bridge.YodaException

fun Throwable?.getCode(): Int {
  return when (this) {
    is YodaException -> {
      result
    }
    else -> {
      125002
    }
  }
}
