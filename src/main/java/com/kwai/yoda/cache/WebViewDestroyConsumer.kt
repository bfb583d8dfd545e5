/*
 * When a web view is destroyed, removes its entry from YodaXCache.bindMatchers, using the event's
 * hashCode as the key.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.bridge.WebViewDestroyEvent

import io.reactivex.functions.Consumer

internal object WebViewDestroyConsumer : Consumer<WebViewDestroyEvent> {
    override fun accept(webViewDestroyEvent: WebViewDestroyEvent) {
        YodaXCache.bindMatchers.remove(webViewDestroyEvent.hashCode)
    }
}
