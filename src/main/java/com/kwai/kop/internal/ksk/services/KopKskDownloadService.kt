/*
 * Bridges ksk download calls to the Kop download service. The arguments are turned into a
 * KopDownloadRequest and the download is started. The single ServiceCallback then gets the save
 * path on success, or a KskError with code 50000 on cancel or failure.
 */
package com.kwai.kop.internal.ksk.services

import com.kwai.kop.pecan.model.KskError
import com.kwai.kop.pecan.service.IDownloadService
import com.kwai.kop.pecan.service.bridge.ServiceCallback
import com.kwai.kop.services.IKopDownloadService
import com.kwai.kop.services.KopDownloadListener
import com.kwai.kop.services.KopDownloadRequest
import com.kwai.kop.utils.kopGson
import java.io.File

internal class KopKskDownloadService(private val mKopDownloadService: IKopDownloadService) : IDownloadService {

  override fun download(
    urls: List<String>,
    savePath: String,
    priorityType: Int,
    extraInfo: Map<String, String>,
    callback: ServiceCallback
  ) {
    val priority = priorityType.toKopDownloadPriority()
    // A missing bundle_id becomes an empty id rather than an error.
    val bundleId = extraInfo["bundle_id"] ?: ""
    val file = File(savePath)
    // The whole extraInfo map is also passed along as a JSON string.
    val request = KopDownloadRequest(bundleId, urls, file, downloadPriority = priority, extraInfo = kopGson.toJson(extraInfo))
    mKopDownloadService.download(request, object : KopDownloadListener {
      override fun onStart() {
      }

      override fun onCanceled() {
        val error = KskError(50000, 0, "download canceled")
        callback.onCompleted(null, error)
      }

      override fun onCompleted(file: File) {
        // Reports the requested savePath, not the File the listener hands back.
        callback.onCompleted(savePath, null)
      }

      override fun onError(e: Throwable) {
        val error = KskError.from(50000, e)
        callback.onCompleted(null, error)
      }
    })
  }

}
