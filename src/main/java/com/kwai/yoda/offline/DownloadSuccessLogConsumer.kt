/*
 * Logs a successful download for the request's hyId; the received File is ignored, so neither its
 * path nor its size is logged.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfo
import com.kwai.yoda.util.YodaLogger
import io.reactivex.functions.Consumer
import java.io.File

class DownloadSuccessLogConsumer(private val requestInfo: OfflinePackageRequestInfo) : Consumer<File> {

  override fun accept(file: File) {
    YodaLogger.info("${requestInfo.hyId} download task download success")
  }

}
