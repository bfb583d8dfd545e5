/*
 * Once a web resource response is delivered, logs the CacheEntry's prepare result for the web view
 * through YodaXCache.logPrepareResult. The call is identical whether or not the response is null.
 */
package com.kwai.yoda.cache

import android.webkit.WebResourceResponse

import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.offline.model.YodaResourceRequest

import io.reactivex.functions.Consumer

internal class WebResourceResponseSuccessConsumer(
    private val entry: CacheEntry,
    private val url: String,
    private val webView: YodaBaseWebView,
    private val request: YodaResourceRequest
) : Consumer<WebResourceResponse?> {

    override fun accept(response: WebResourceResponse?) {
        YodaXCache.logPrepareResult(webView, entry)
    }
}
