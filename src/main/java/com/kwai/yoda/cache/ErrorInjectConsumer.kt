/*
 * When an Rx stream reports any error, still injects the held cache entry into the held web view
 * through YodaXCache.injectResponse.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.offline.model.ResourceRequest

import io.reactivex.functions.Consumer

class ErrorInjectConsumer(
    private val entry: CacheEntry,
    viewKey: String,
    private val view: YodaBaseWebView,
    request: ResourceRequest,
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        YodaXCache.injectResponse(view, entry)
    }
}
