/*
 * Consumes the Disposable that RxJava hands to subscription hooks and logs that this request's
 * download has started; the Disposable itself is never used.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfo
import com.kwai.yoda.util.YodaLogger
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class DownloadStartLogConsumer(private val requestInfo: OfflinePackageRequestInfo) : Consumer<Disposable> {

  override fun accept(disposable: Disposable) {
    YodaLogger.info("${requestInfo.hyId} download task start download")
  }

}
