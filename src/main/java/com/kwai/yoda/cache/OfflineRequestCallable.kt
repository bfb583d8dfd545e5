/*
 * Performs one offline resource fetch when called, running the optional preparer on the request
 * first, stamping the cache entry with request-start, prepare-end and fetch-end times plus the
 * response status, and throwing unless the status is 2xx.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.offline.model.OfflineWebResourceResponse
import com.kwai.yoda.offline.model.ResourceRequest
import com.kwai.yoda.tool.RequestPreparer
import com.kwai.yoda.util.YodaLog

import java.util.concurrent.Callable

class OfflineRequestCallable(
    private val tag: String,
    private val entry: CacheEntry,
    private val preparer: RequestPreparer<ResourceRequest>?,
    private val request: ResourceRequest,
) : Callable<OfflineWebResourceResponse?> {
    override fun call(): OfflineWebResourceResponse? {
        YodaLog.logDebug("YodaXCache", "[YodaXCache]request start: $tag")
        entry.requestStartTime = System.currentTimeMillis()
        preparer?.accept(request)
        entry.prepareEndTime = System.currentTimeMillis()
        val response = YodaXCache.resourceCache.fetch(request)
        entry.fetchEndTime = System.currentTimeMillis()
        // A null response records status 0, which the range check below then rejects.
        entry.statusCode = response?.statusCode ?: 0
        entry.reasonPhrase = response?.reasonPhrase
        // Only 2xx responses are accepted as cache entries.
        val code = response?.statusCode ?: 0
        // For example, 204 passes, while 304 or 0 throws, so callers get an exception instead of
        // the response.
        if (code < 200 || code >= 300) {
            throw IllegalStateException("unsupported cache entry.")
        }
        return response
    }
}
