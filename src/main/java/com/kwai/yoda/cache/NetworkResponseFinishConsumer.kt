/*
 * Logs that the request for url finished. A non-null response is then copied into the shared
 * NetworkCacheEntry through buildFromResponse, while a null one leaves the entry untouched.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.offline.model.YodaResourceResponse
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

internal class NetworkResponseFinishConsumer(
    private val url: String,
    private val cacheEntry: NetworkCacheEntry
) : Consumer<YodaResourceResponse?> {

    override fun accept(response: YodaResourceResponse?) {
        YodaLogcat.d("YodaXCache", "[YodaXCache]request finish: $url")
        response?.let { cacheEntry.buildFromResponse(it) }
    }
}
