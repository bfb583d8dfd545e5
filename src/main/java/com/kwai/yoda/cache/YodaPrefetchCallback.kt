/*
 * A lambda-friendly callback that receives a finished prefetch's URL, extra string and response
 * infos.
 */
package com.kwai.yoda.cache

import com.kuaishou.webkit.extension.KsWebViewResponseInfo

fun interface YodaPrefetchCallback {
  fun onPrefetchFinished(
    prefetchUrl: String?,
    extra: String?,
    infos: MutableList<KsWebViewResponseInfo>?
  )
}
