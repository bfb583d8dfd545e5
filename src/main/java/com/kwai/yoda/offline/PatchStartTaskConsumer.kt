/*
 * Receives a Disposable, ignores it, and logs a patch-start message naming the request's hyId.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfo
import com.kwai.yoda.util.YodaLogger
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class PatchStartTaskConsumer(private val requestInfo: OfflinePackageRequestInfo) : Consumer<Disposable> {
  override fun accept(t: Disposable) {
    YodaLogger.info("${requestInfo.hyId} patch start.")
  }

}
