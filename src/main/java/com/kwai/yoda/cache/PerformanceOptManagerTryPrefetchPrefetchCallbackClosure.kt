/*
 * Handles a finished WebView prefetch. When the finished URL matches the one captured at
 * construction, it reports the response infos for the captured ContainerSession, passes the result
 * to the optional YodaPrefetchCallback, then marks the PrefetchEvent finished; otherwise it only
 * logs.
 */
package com.kwai.yoda.cache

import android.text.TextUtils

import com.kuaishou.webkit.extension.KsWebViewPrefetcher
import com.kuaishou.webkit.extension.KsWebViewResponseInfo
import com.kwai.yoda.session.ContainerSession
import com.kwai.yoda.kernel.debug.YodaLogcat

class PerformanceOptManagerTryPrefetchPrefetchCallbackClosure(url: String, containerSession: ContainerSession,
        yodaPrefetchCallback: YodaPrefetchCallback?, newPrefetchEvent: PrefetchEvent) :
        KsWebViewPrefetcher.PrefetchCallback {
    private val url = url
    private val containerSession = containerSession
    private val yodaPrefetchCallback = yodaPrefetchCallback
    private val newPrefetchEvent = newPrefetchEvent
    override fun onPrefetchFinished(prefetchUrl: String?, errorMsg: String?,
            prefetchInfos: MutableList<KsWebViewResponseInfo>?) {
        YodaLogcat.i("PerformanceOptManager",
                "onPrefetchFinished, prefetchUrl: $prefetchUrl, prefetchInfos size: " + "${prefetchInfos?.size}")
        // Since url is non-null, a null prefetchUrl never matches here.
        if (TextUtils.equals(url, prefetchUrl)) {
            PerformanceOptManager.reportPrefetchResult(prefetchInfos, containerSession)
            yodaPrefetchCallback?.onPrefetchFinished(prefetchUrl, errorMsg, prefetchInfos)
            // The flag is set only after reporting and forwarding, and only for a matching URL.
            newPrefetchEvent.prefetchFinished = true
        }
    }
}
