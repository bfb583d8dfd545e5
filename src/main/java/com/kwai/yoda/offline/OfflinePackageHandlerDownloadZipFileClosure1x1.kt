/*
 * Bridges a download task's callbacks onto an RxJava emitter and logs each event under zipName.
 * Completion pushes the task's costTime through onNext. Cancel and failure end the stream with a
 * YodaError whose type separates cancellation, network failure and other download failures.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.azeroth.download.DefaultKwaiDownloadListener
import com.kwai.middleware.azeroth.download.KwaiDownloadTask
import com.kwai.yoda.YodaError
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.ObservableEmitter

class OfflinePackageHandlerDownloadZipFileClosure1x1(
  val zipName: String,
  val emitter: ObservableEmitter<Long>
) : DefaultKwaiDownloadListener() {
  override fun onComplete(task: KwaiDownloadTask) {
    YodaLogcat.i("Download ${zipName} complete.")
    emitter.onNext(task.costTime)
  }

  override fun onStart(task: KwaiDownloadTask) {
    YodaLogcat.i("Start to download $zipName file.")
  }

  override fun onCancel(task: KwaiDownloadTask) {
    YodaLogcat.i("Download ${zipName} was canceled.")
    emitter.onError(
      YodaError(
        "CANCEL",
        "The download task $zipName canceled."
      )
    )
  }

  override fun onFail(task: KwaiDownloadTask, e: Throwable?) {
    YodaLogcat.i("Download ${zipName} was failed - ${e?.message}.")
    // A message of -1911 marks a network failure
    val errorType = when (e?.message.orEmpty().toIntOrNull()) {
      -1911 -> "NETWORK_ERROR"
      else -> "DOWNLOAD_ERROR"
    }
    // A null message, or one that is not an integer such as "timeout", falls through to
    // DOWNLOAD_ERROR; the throwable is also passed into the YodaError.
    emitter.onError(
      YodaError(
        errorType,
        "The download task $zipName fail", e
      )
    )
  }
}
