/*
 * Logs a download failure as an error, tagged with the request's hyId and the throwable's message.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfo
import com.kwai.yoda.util.YodaLogger
import io.reactivex.functions.Consumer

class DownloadErrorLogConsumer(private val requestInfo: OfflinePackageRequestInfo) : Consumer<Throwable> {

  override fun accept(t: Throwable) {
    // A null message is printed as the text null.
    YodaLogger.error("${requestInfo.hyId} download task download error,${t.message}")
  }

}
