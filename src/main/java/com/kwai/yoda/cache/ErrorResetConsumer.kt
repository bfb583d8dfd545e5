/*
 * Sets the cache entry's result code to zero whenever an error arrives.
 */
package com.kwai.yoda.cache

import io.reactivex.functions.Consumer

internal class ErrorResetConsumer(private val cacheEntry: RequestCacheEntry) : Consumer<Throwable> {

  override fun accept(t: Throwable) {
    cacheEntry.setResultCode(0)
  }
}
