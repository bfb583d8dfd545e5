/*
 * Runs one cache request synchronously. It stamps the cache entry with start, header-ready and
 * response times around the optional header consumer and the shared request processor, then
 * records the status code and reason phrase. The response is returned only for 2xx statuses.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.offline.model.CacheResponse
import com.kwai.yoda.offline.model.OfflineResourceResponse
import com.kwai.yoda.tool.YodaConsumer
import com.kwai.yoda.util.YodaLogger

import java.util.concurrent.Callable

internal class RequestCallable(
  private val url: String,
  private val cacheEntry: RequestCacheEntry,
  private val consumer: YodaConsumer<OfflineResourceResponse>?,
  private val request: OfflineResourceResponse
) : Callable<CacheResponse?> {

  override fun call(): CacheResponse? {
    YodaLogger.logDebug(
      "YodaXCache",
      "[YodaXCache]request start: $url"
    )
    cacheEntry.setRequestStartTime(System.currentTimeMillis())
    consumer?.accept(request)
    cacheEntry.setHeaderPreparedTime(System.currentTimeMillis())
    val response = YodaXCache.instance.requestProcessor.process(request)
    cacheEntry.setResponseTime(System.currentTimeMillis())
    cacheEntry.setStatusCode(response?.getStatusCode() ?: 0)
    cacheEntry.setReasonPhrase(response?.reasonPhrase)

    // A null response has a null code, which is not in 200..299, so it throws as well; its
    // recorded status is then 0.
    if (response?.getStatusCode() !in 200..299) {
      throw IllegalStateException("unsupported cache entry.")
    }
    return response
  }
}
