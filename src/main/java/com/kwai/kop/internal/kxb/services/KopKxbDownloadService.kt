/*
 * Lets kxb download through Kop's download service: the kxb request and listener are converted to
 * Kop types, the download is started, and the returned Kop task is wrapped so kxb can cancel it.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.model.KopDownloadPriority
import com.kwai.kop.services.IKopDownloadService
import com.kwai.kop.services.KopDownloadListener
import com.kwai.kop.services.KopDownloadRequest
import com.kwai.kop.services.KopDownloadTask
import com.kwai.kxb.service.DownloadListener
import com.kwai.kxb.service.DownloadRequest
import com.kwai.kxb.service.IDownloadService
import com.kwai.kxb.service.IDownloadTask
import com.kwai.kxb.update.model.DownloadPriority
import java.io.File

internal class KopKxbDownloadService(private val mKopDownloadService: IKopDownloadService) : IDownloadService {
    override fun executeDownload(request: DownloadRequest, listener: DownloadListener): IDownloadTask {
        return mKopDownloadService.download(request.toKop(), listener.toKop()).toKxb()
    }
}

/**
 * Copies the request fields one to one; only the priority needs an enum conversion.
 */
private fun DownloadRequest.toKop() = KopDownloadRequest(
    bundleId = bundleId,
    urls = downloadUrls,
    destFile = destinationFile,
    retryTimes = retryTimes,
    downloadPriority = downloadPriority.toKop(),
    extraInfo = extraInfo)

private fun KopDownloadTask.toKxb() = object : IDownloadTask {
    override fun cancel() {
        // The label targets the Kop task; a plain cancel() here would call this wrapper's own
        // method.
        this@toKxb.cancel()
    }
}

/**
 * Matches priorities level for level; the when must cover every kxb value.
 */
private fun DownloadPriority.toKop() = when (this) {
    DownloadPriority.High -> KopDownloadPriority.HIGH
    DownloadPriority.Middle -> KopDownloadPriority.MIDDLE
    DownloadPriority.Low -> KopDownloadPriority.LOW
}

/**
 * Wraps the kxb listener so each Kop callback is passed straight to it with the same arguments.
 */
private fun DownloadListener.toKop() = object : KopDownloadListener {
    override fun onStart() {
        this@toKop.onStart()
    }

    override fun onCompleted(file: File) {
        this@toKop.onCompleted(file)
    }

    override fun onCanceled() {
        this@toKop.onCanceled()
    }

    override fun onError(e: Throwable) {
        this@toKop.onError(e)
    }
}
