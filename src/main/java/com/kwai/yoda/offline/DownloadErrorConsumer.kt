/*
 * Logs a download error tagged with info.hyId and the throwable's message; a null message prints
 * as "null". A true PatchProxy.applyVoidOneRefs result skips the log.
 */
package com.kwai.yoda.offline

import com.kwai.robust.PatchProxy
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

internal class DownloadErrorConsumer(
  private val info: OfflinePackageRequestInfoDB
) : Consumer<Throwable> {
  override fun accept(error: Throwable) {
    if (!PatchProxy.applyVoidOneRefs(error, this, DownloadErrorConsumer::class.java, "1")) {
      YodaLogcat.e("${info.hyId} download task download error,${error.message}")
    }
  }
}
