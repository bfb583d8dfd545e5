/*
 * Logs a success line for info.hyId on each File it receives. The File itself is not read, and the
 * log is skipped when PatchProxy.applyVoidOneRefs returns true.
 */
package com.kwai.yoda.offline

import com.kwai.robust.PatchProxy
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

import java.io.File

class OfflinePackageHandlerDownloadZipFileClosure4(private val info: OfflinePackageRequestInfoDB) : Consumer<File> {
  override fun accept(t: File?) {
    if (PatchProxy.applyVoidOneRefs(t, this, OfflinePackageHandlerDownloadZipFileClosure4::class.java, "1")) {
      return
    }
    YodaLogcat.i("${info.hyId} download task download success")
  }
}
