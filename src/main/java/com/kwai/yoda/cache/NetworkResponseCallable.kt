/*
 * Runs one network request for a cache entry and records timing and status on the shared
 * NetworkCacheEntry as it goes. threadEnd is stamped once the callable starts running. headEnd is
 * stamped after the optional extra processor has adjusted the request. requestEnd is stamped after
 * YodaXCache.requestProcessor builds the response.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.offline.model.YodaResourceRequest
import com.kwai.yoda.offline.model.YodaResourceResponse
import com.kwai.yoda.tool.Consumer
import com.kwai.yoda.kernel.debug.YodaLogcat

import java.util.concurrent.Callable

internal class NetworkResponseCallable(
    private val url: String,
    private val cacheEntry: NetworkCacheEntry,
    private val extraRequestProcessor: Consumer<YodaResourceRequest>?,
    val request: YodaResourceRequest
) : Callable<YodaResourceResponse?> {
    override fun call(): YodaResourceResponse? {
        var response: YodaResourceResponse?
        YodaLogcat.d("YodaXCache", "[YodaXCache]request start: $url")
        cacheEntry.threadEnd = System.currentTimeMillis()
        extraRequestProcessor?.accept(request)
        cacheEntry.headEnd = System.currentTimeMillis()
        response = YodaXCache.requestProcessor.buildInterceptResponse(request)
        cacheEntry.requestEnd = System.currentTimeMillis()
        // Status code and reason are recorded before the range check, so they remain on the entry
        // even when the call fails.
        cacheEntry.statusCode = response?.statusCode ?: 0
        cacheEntry.reasonPhase = response?.reasonPhrase
        // A null response counts as status 0. Like any code outside 200..299, such as 304 or 404,
        // it throws, so callers get an error instead of a response.
        if ((response?.statusCode ?: 0) !in 200..299) {
            throw IllegalStateException("unsupported cache entry.")
        }
        return response
    }
}
