/*
 * Logs that the request for the URL finished and, when a response is present, applies it to the
 * cache entry; a null response is ignored.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.offline.model.CacheResponse
import com.kwai.yoda.util.YodaLogger

import io.reactivex.functions.Consumer

internal class RequestFinishConsumer(
  private val url: String,
  private val cacheEntry: RequestCacheEntry
) : Consumer<CacheResponse?> {

  override fun accept(t: CacheResponse?) {
    YodaLogger.logDebug(
      "YodaXCache",
      "[YodaXCache]request finish: $url"
    )
    t?.let { cacheEntry.applyResponse(it) }
  }
}
