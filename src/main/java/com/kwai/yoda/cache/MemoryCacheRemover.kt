/*
 * Drops the in-memory cache held for a WebView when its hash event arrives, keyed by viewHashCode.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.bridge.WebViewHashEvent

import io.reactivex.functions.Consumer

internal object MemoryCacheRemover : Consumer<WebViewHashEvent> {

  @Throws(Exception::class)
  override fun accept(event: WebViewHashEvent) {
    YodaXCache.instance.cacheMemory.remove(event.viewHashCode)
  }
}
