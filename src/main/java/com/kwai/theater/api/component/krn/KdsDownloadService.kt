/*
 * Adapts KXB download requests to the KRN download behavior held in KrnManager's init params.
 * executeDownload turns the request into KrnDownloadParams and forwards each KrnDownloadListener
 * callback one-to-one to the KXB DownloadListener. Cancellation does not go through that behavior:
 * it is routed by download id to the host's plugin data service.
 */
package com.kwai.theater.api.component.krn

import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.network.download.KrnDownloadListener
import com.kuaishou.krn.network.download.KrnDownloadParams
import com.kwai.kxb.service.DownloadListener
import com.kwai.kxb.service.DownloadRequest
import com.kwai.kxb.service.IDownloadService
import com.kwai.kxb.update.model.DownloadPriority
import com.kwai.theater.api.service.HostServerProvider
import java.io.File

class KdsDownloadService : IDownloadService {
    override fun executeDownload(
        request: DownloadRequest,
        listener: DownloadListener
    ) {
        // Only the first URL is used, and with no URLs the address becomes an empty string. The
        // destination file is split into its parent directory and file name. The last argument is
        // true for every priority except High.
        val info = KrnDownloadParams(
            request.downloadUrls.getOrNull(0).orEmpty(),
            request.destinationFile.parent,
            request.destinationFile.name,
            3,
            request.downloadPriority != DownloadPriority.High
        )
        KrnManager.get().krnInitParams.downloadBehavior.executeDownload(
            info,
            object : KrnDownloadListener {
                override fun canceled() {
                    listener.onCanceled()
                }

                override fun completed(file: File) {
                    listener.onCompleted(file)
                }

                override fun error(e: Throwable) {
                    listener.onError(e)
                }

                override fun progress(downloaded: Long, total: Long) {
                    listener.onProgress(downloaded, total)
                }

                override fun start() {
                    listener.onStart()
                }
            }
        )
    }

    override fun cancel(downloadId: Int) {
        HostServerProvider.getPluginDataService().cancelDownload(downloadId)
    }
}
