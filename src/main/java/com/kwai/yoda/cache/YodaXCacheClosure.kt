/*
 * On a WebView destroy event, removes the entry keyed by that event's hashCode from
 * YodaXCache.bindMatchers.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.bridge.WebViewDestroyEvent

import io.reactivex.functions.Consumer

internal object YodaXCacheClosure : Consumer<WebViewDestroyEvent> {
  override fun accept(it: WebViewDestroyEvent) {
    YodaXCache.bindMatchers.remove(it.hashCode)
  }
}
