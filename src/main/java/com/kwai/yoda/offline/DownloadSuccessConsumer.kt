/*
 * Logs a success line for info.hyId when a File arrives, without inspecting the file. A true
 * PatchProxy.applyVoidOneRefs result skips the log.
 */
package com.kwai.yoda.offline

import com.kwai.robust.PatchProxy
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer
import java.io.File

internal class DownloadSuccessConsumer(
  private val info: OfflinePackageRequestInfoDB
) : Consumer<File> {
  override fun accept(file: File) {
    if (!PatchProxy.applyVoidOneRefs(file, this, DownloadSuccessConsumer::class.java, "1")) {
      YodaLogcat.i("${info.hyId} download task download success")
    }
  }
}
