/*
 * Marks the start of a zip download on the optional step context, recording the priority and
 * whether it is a patch; a null context makes it do nothing.
 */
package com.kwai.kxb.update.remote

import com.kwai.kxb.update.UpdateStepContext
import com.kwai.kxb.update.model.DownloadPriority
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class RemoteUpdateManagerDownloadAndCheckZipFileClosure(
    private val updateStepContext: UpdateStepContext?,
    private val downloadPriority: DownloadPriority,
    private val isPatch: Boolean
) : Consumer<Disposable> {

  override fun accept(disposable: Disposable) {
    // Stores the enum ordinal, so reordering the DownloadPriority constants changes the recorded
    // number.
    updateStepContext?.downloadPriority = downloadPriority.ordinal
    updateStepContext?.downloadStart(isPatch)
  }
}
