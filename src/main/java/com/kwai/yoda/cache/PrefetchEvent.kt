/*
 * Holds a prefetch's creation time in milliseconds and a flag marked later.
 */
package com.kwai.yoda.cache

class PrefetchEvent {
  val prefetchTime = System.currentTimeMillis()
  var prefetchFinished = false
}
