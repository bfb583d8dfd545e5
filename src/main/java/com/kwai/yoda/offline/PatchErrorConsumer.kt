/*
 * Logs a patch failure for the request's hyId; the throwable itself is neither logged nor
 * inspected.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfo
import com.kwai.yoda.util.YodaLogger
import io.reactivex.functions.Consumer

class PatchErrorConsumer(private val requestInfo: OfflinePackageRequestInfo) : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    YodaLogger.error("${requestInfo.hyId} patch error.")
  }

}
