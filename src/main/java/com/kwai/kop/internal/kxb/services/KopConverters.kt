/*
 * Extension functions that translate between kxb download types and the kop download API. They let
 * the download adapter pass kxb parameters and callbacks to a kop client and hand back a kxb
 * cancel handle.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.model.KopDownloadPriority
import com.kwai.kop.services.DownloadListener
import com.kwai.kop.services.DownloadRequest
import com.kwai.kop.services.DownloadTask2
import com.kwai.kxb.service.DownloadCallback
import com.kwai.kxb.service.DownloadHandle
import com.kwai.kxb.service.DownloadParams
import com.kwai.kxb.update.model.DownloadPriority
import java.io.File

internal fun DownloadCallback.toKopListener(): DownloadListener {
  // Each listener event is relayed to the callback method of the same name; this@toKopListener is
  // required because a plain this would refer to the anonymous listener itself.
  return object : DownloadListener {
    override fun onCancelled() {
      this@toKopListener.onCancelled()
    }

    override fun onFinished(file: File) {
      this@toKopListener.onFinished(file)
    }

    override fun onError(e: Throwable) {
      this@toKopListener.onError(e)
    }

    override fun onStart() {
      this@toKopListener.onStart()
    }
  }
}

internal fun DownloadParams.toKopRequest(): DownloadRequest {
  // Arguments are positional, so their order must match DownloadRequest's constructor.
  return DownloadRequest(
    url,
    filePath,
    bundleId,
    md5,
    priority.toKopPriority(),
    tag,
  )
}

internal fun DownloadTask2.toKopCancellable(): DownloadHandle {
  return object : DownloadHandle {
    override fun cancel() {
      this@toKopCancellable.cancel()
    }
  }
}

private fun DownloadPriority.toKopPriority(): KopDownloadPriority {
  return when (this) {
    DownloadPriority.High -> KopDownloadPriority.HIGH
    DownloadPriority.Middle -> KopDownloadPriority.MIDDLE
    DownloadPriority.Low -> KopDownloadPriority.LOW
  }
}
