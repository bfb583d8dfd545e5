package com.kwai.library.infinity.utils

import java.util.concurrent.atomic.AtomicLong

/**
 * Counts how often an item view came from the recycler (hit) or was created (miss).
 */
object CacheHitCounter {
  private val hits = AtomicLong()
  private val misses = AtomicLong()

  fun hit() {
    hits.incrementAndGet()
  }

  fun miss() {
    misses.incrementAndGet()
  }

  val hitCount: Long get() = hits.get()
  val missCount: Long get() = misses.get()
}
