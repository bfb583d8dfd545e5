/*
 * Logs patch success for the request's hyId when handed the resulting File, which it does not
 * inspect.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfo
import com.kwai.yoda.util.YodaLogger
import io.reactivex.functions.Consumer
import java.io.File

class PatchSuccessLogConsumer(private val requestInfo: OfflinePackageRequestInfo) : Consumer<File> {

  override fun accept(file: File) {
    YodaLogger.info("${requestInfo.hyId} patch success.")
  }

}
