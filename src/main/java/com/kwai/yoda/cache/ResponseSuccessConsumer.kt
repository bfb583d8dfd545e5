/*
 * On each successful WebResourceResponse, asks YodaXCache to inject the cache entry held at
 * construction into the given WebView's memory cache, without reading the response itself.
 */
package com.kwai.yoda.cache

import android.webkit.WebResourceResponse

import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.offline.model.OfflineResourceResponse

import io.reactivex.functions.Consumer

class ResponseSuccessConsumer(
  private val cacheEntry: CacheEntry,
  private val url: String,
  private val webView: YodaBaseWebView,
  private val response: OfflineResourceResponse
) : Consumer<WebResourceResponse> {

  override fun accept(t: WebResourceResponse) {
    YodaXCache.instance.injectMemoryCache(webView, cacheEntry)
  }
}
