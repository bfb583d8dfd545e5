/*
 * Logs a fixed patch-error message with the request's hyId, discarding the received throwable's
 * type and message.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfo
import com.kwai.yoda.util.YodaLogger
import io.reactivex.functions.Consumer

class PatchErrorLogConsumer(private val requestInfo: OfflinePackageRequestInfo) : Consumer<Throwable> {

  override fun accept(t: Throwable) {
    YodaLogger.error("${requestInfo.hyId} patch error.")
  }

}
