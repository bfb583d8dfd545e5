/*
 * Ends the download step for a patch or full zip once the File arrives; the file is ignored, and a
 * null context does nothing.
 */
package com.kwai.kxb.update.remote

import com.kwai.kxb.update.UpdateStepContext
import io.reactivex.functions.Consumer
import java.io.File

internal class RemoteUpdateManagerDownloadAndCheckZipFileClosure2(
    private val updateStepContext: UpdateStepContext?,
    private val isPatch: Boolean
) : Consumer<File> {

  override fun accept(file: File) {
    updateStepContext?.downloadEnd(isPatch)
  }
}
