/*
 * When preparing the web resource response fails, the CacheEntry's prepare result is still logged
 * for the web view through YodaXCache.logPrepareResult, the same call the success path makes.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.offline.model.YodaResourceRequest

import io.reactivex.functions.Consumer

internal class WebResourceResponseErrorConsumer(
    private val entry: CacheEntry,
    private val url: String,
    private val webView: YodaBaseWebView,
    private val request: YodaResourceRequest
) : Consumer<Throwable?> {

    override fun accept(throwable: Throwable?) {
        YodaXCache.logPrepareResult(webView, entry)
    }
}
