/*
 * When a web resource response arrives, injects the held cache entry into the held web view
 * through YodaXCache.injectResponse; the response object itself is not read.
 */
package com.kwai.yoda.cache

import android.webkit.WebResourceResponse

import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.offline.model.ResourceRequest

import io.reactivex.functions.Consumer

class ResponseInjectConsumer(
    private val entry: CacheEntry,
    viewKey: String,
    private val view: YodaBaseWebView,
    request: ResourceRequest,
) : Consumer<WebResourceResponse> {
    override fun accept(t: WebResourceResponse) {
        YodaXCache.injectResponse(view, entry)
    }
}
