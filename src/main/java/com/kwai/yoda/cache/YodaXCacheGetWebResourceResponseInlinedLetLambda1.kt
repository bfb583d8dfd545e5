/*
 * Success consumer that logs the prepare result for the captured WebView and CacheEntry through
 * YodaXCache.logPrepareResult, whatever WebResourceResponse arrives.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.offline.model.YodaResourceRequest

import io.reactivex.functions.Consumer

import android.webkit.WebResourceResponse

internal class YodaXCacheGetWebResourceResponseInlinedLetLambda1(
  private val entry: CacheEntry,
  private val url: String,
  private val webView: YodaBaseWebView,
  private val request: YodaResourceRequest
) : Consumer<WebResourceResponse> {

  override fun accept(response: WebResourceResponse?) {
    // The response, which may be null, is not examined; only the captured entry is logged.
    YodaXCache.logPrepareResult(webView, entry)
  }

}
