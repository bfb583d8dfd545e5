/*
 * Runs kxb downloads on a kop DownloadClient: params and callback are converted by the
 * KopConverters extensions, and the started task is wrapped as a kxb cancel handle.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.services.DownloadClient
import com.kwai.kxb.service.DownloadCallback
import com.kwai.kxb.service.DownloadHandle
import com.kwai.kxb.service.DownloadParams
import com.kwai.kxb.service.DownloadService

internal class KopDownloadService(private val mKopDownloadService: DownloadClient) : DownloadService {

  override fun download(request: DownloadParams, listener: DownloadCallback): DownloadHandle {
    return mKopDownloadService.startDownload(request.toKopRequest(), listener.toKopListener())
      .toKopCancellable()
  }
}
