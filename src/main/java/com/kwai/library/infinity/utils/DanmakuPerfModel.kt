package com.kwai.library.infinity.utils

import java.util.concurrent.atomic.AtomicInteger

/**
 * Draw counts of one player: all frames drawn and those that took too long.
 */
class DanmakuPerfModel {
  val totalDrawCount = AtomicInteger()
  val overloadDrawCount = AtomicInteger()

  fun increaseTotalDrawCount() {
    totalDrawCount.incrementAndGet()
  }

  fun increaseOverloadDrawCount() {
    overloadDrawCount.incrementAndGet()
  }
}
