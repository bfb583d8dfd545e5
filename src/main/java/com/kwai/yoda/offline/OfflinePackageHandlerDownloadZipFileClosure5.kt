/*
 * Logs a download error for info.hyId at error level together with the Throwable's message, which
 * appears as "null" in the text when absent; PatchProxy may skip the log.
 */
package com.kwai.yoda.offline

import com.kwai.robust.PatchProxy
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

class OfflinePackageHandlerDownloadZipFileClosure5(private val info: OfflinePackageRequestInfoDB) : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    if (PatchProxy.applyVoidOneRefs(e, this, OfflinePackageHandlerDownloadZipFileClosure5::class.java, "1")) {
      return
    }
    YodaLogcat.e("${info.hyId} download task download error,${e.message}")
  }
}
