/*
 * Success consumer for a finished request: it logs the URL and, when the response is non-null,
 * fills the NetworkCacheEntry from it via buildFromResponse.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.offline.model.YodaResourceResponse
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

internal class YodaXCacheGetWebResourceResponseClosure4(
  private val url: String,
  private val cacheEntry: NetworkCacheEntry
) : Consumer<YodaResourceResponse?> {

  override fun accept(response: YodaResourceResponse?) {
    YodaLogcat.d("YodaXCache", "[YodaXCache]request finish: $url")
    // A null response leaves the entry unchanged; only the log line is written.
    response?.run {
      cacheEntry.buildFromResponse(this)
    }
  }
}
