/*
 * Serves download requests by converting each request and listener to the provider's types,
 * starting the download on the ResourceDownloader, and wrapping the returned handle so the caller
 * can cancel it.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.services.ResourceDownloader
import com.kwai.kxb.service.DownloadListener
import com.kwai.kxb.service.DownloadRequest
import com.kwai.kxb.service.DownloadService
import com.kwai.kxb.service.DownloadTask

class KopDownloadAdapter(private val mKopDownloadService: ResourceDownloader) : DownloadService {
    override fun download(request: DownloadRequest, listener: DownloadListener): DownloadTask {
        val kopRequest = KopServiceMappers.toKopRequest(request)
        val kopListener = KopServiceMappers.toKopDownloadListener(listener)
        // Events from the provider reach the caller's listener through the wrapped callback.
        val cancellable = mKopDownloadService.startDownload(kopRequest, kopListener)
        return KopServiceMappers.toKxbTask(cancellable)
    }
}
