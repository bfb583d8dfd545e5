/*
 * Receives the KsWebView prefetcher's completion notice and acts only when it is for the URL given
 * at construction. On a match it reports the infos through PerformanceOptManager with the
 * container session, passes the same arguments to the optional YodaPrefetchCallback, and marks the
 * shared PrefetchEvent finished.
 */
package com.kwai.yoda.cache

import android.text.TextUtils
import com.kuaishou.webkit.extension.KsWebViewPrefetcher
import com.kuaishou.webkit.extension.KsWebViewResponseInfo
import com.kwai.yoda.session.ContainerSession
import com.kwai.yoda.kernel.debug.YodaLogcat

class PrefetchFinishedCallback(
  val url: String,
  val containerSession: ContainerSession,
  val yodaPrefetchCallback: YodaPrefetchCallback?,
  val newPrefetchEvent: PrefetchEvent
) : KsWebViewPrefetcher.PrefetchCallback {
  override fun onPrefetchFinished(
    prefetchUrl: String?,
    extra: String?,
    infos: MutableList<KsWebViewResponseInfo>?
  ) {
    YodaLogcat.i("PerformanceOptManager", "onPrefetchFinished, prefetchUrl: $prefetchUrl, prefetchInfos size: ${infos?.size}")

    // The url field is non-null, so a null prefetchUrl never matches and only the log line runs.
    if (TextUtils.equals(url, prefetchUrl)) {
      PerformanceOptManager.reportPrefetchResult(infos, containerSession)
      yodaPrefetchCallback?.onPrefetchFinished(prefetchUrl, extra, infos)
      // This is set last, so it turns true only after the report and forwarding have returned.
      newPrefetchEvent.prefetchFinished = true
    }
  }
}
