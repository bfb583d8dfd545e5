/*
 * Runs one intercepted request for a cache entry as a Callable and stamps timing fields on the
 * NetworkCacheEntry between the stages. The steps run in a fixed order: mark the start time, let
 * the optional extra processor change the request, build the response through
 * YodaXCache.requestProcessor, then record the status code and reason phrase. A null response, or
 * any status outside 200 to 299, makes call throw instead of returning the response.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.offline.model.YodaResourceRequest
import com.kwai.yoda.offline.model.YodaResourceResponse
import com.kwai.yoda.tool.Consumer
import com.kwai.yoda.kernel.debug.YodaLogcat

import java.util.concurrent.Callable

internal class YodaXCacheGetWebResourceResponseClosure3(
  private val url: String,
  private val cacheEntry: NetworkCacheEntry,
  private val extraRequestProcessor: Consumer<YodaResourceRequest?>?,
  private val request: YodaResourceRequest
) : Callable<YodaResourceResponse?> {

  override fun call(): YodaResourceResponse? {
    YodaLogcat.d("YodaXCache", "[YodaXCache]request start: $url")
    // This is the first step, so threadEnd holds the moment the callable starts running, before
    // any request work.
    cacheEntry.threadEnd = System.currentTimeMillis()
    extraRequestProcessor?.accept(request)
    cacheEntry.headEnd = System.currentTimeMillis()
    val response = YodaXCache.requestProcessor.buildInterceptResponse(request)
    cacheEntry.requestEnd = System.currentTimeMillis()
    // A null response records status 0, which then fails the range check below.
    cacheEntry.statusCode = response?.statusCode ?: 0
    cacheEntry.reasonPhase = response?.reasonPhrase

    // Only 2xx responses are accepted as cache entries
    if ((response?.statusCode ?: 0) !in 200..299) {
      throw IllegalStateException("unsupported cache entry.")
    }
    return response
  }

}
