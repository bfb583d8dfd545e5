/*
 * Error consumer that sets the NetworkCacheEntry's cacheStatus to 0 whenever it receives a
 * throwable.
 */
package com.kwai.yoda.cache

import io.reactivex.functions.Consumer

internal class YodaXCacheGetWebResourceResponseClosure5(private val cacheEntry: NetworkCacheEntry) :
  Consumer<Throwable> {

  override fun accept(e: Throwable?) {
    cacheEntry.cacheStatus = 0
  }
}
