package com.kwai.yoda.cache

import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.model.LaunchModel

/**
 * The SDK's request cache (the object `YodaXCache`; its file name `YodaXCache.kt` holds an older
 * copy of the `LruCache` set extension). Only the page load is in the build: the launch model's
 * URL is loaded in the web view. Matching the page's requests against its offline packages (which
 * `noOfflinePkgCache` skips) comes with the rest of the cache.
 */
object YodaXCache {

    fun loadUrl(webView: YodaBaseWebView, launchModel: LaunchModel, noOfflinePkgCache: Boolean) {
        val url = launchModel.url ?: return
        webView.loadUrl(url)
    }
}
