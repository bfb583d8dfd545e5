/*
 * Handles a zip download failure by ending the download step before reporting the error, so the
 * step is closed even on failure.
 */
package com.kwai.kxb.update.remote

import com.kwai.kxb.update.UpdateStepContext
import io.reactivex.functions.Consumer

internal class RemoteUpdateManagerDownloadAndCheckZipFileClosure3(
    private val updateStepContext: UpdateStepContext?,
    private val isPatch: Boolean
) : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    updateStepContext?.downloadEnd(isPatch)
    // The same fixed code 51000 goes with every error reported here.
    updateStepContext?.downloadError(isPatch, e, 51000)
  }
}
