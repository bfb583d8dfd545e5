/*
 * Error-path counterpart to the success consumer: on any throwable it still logs the prepare
 * result for the WebView and CacheEntry, so the result gets logged whether the request succeeds or
 * fails.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.offline.model.YodaResourceRequest

import io.reactivex.functions.Consumer

internal class YodaXCacheGetWebResourceResponseInlinedLetLambda2(
  private val entry: CacheEntry,
  private val url: String,
  private val webView: YodaBaseWebView,
  private val request: YodaResourceRequest
) : Consumer<Throwable> {

  override fun accept(e: Throwable) {
    YodaXCache.logPrepareResult(webView, entry)
  }
}
