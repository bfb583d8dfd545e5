/*
 * Wraps one bundle download from the shared download service in an RxJava Single that emits the
 * saved file. The download starts only when the Single is subscribed, on a work thread. The
 * listener maps completion to success, and errors or cancellation to a KxbException with
 * DOWNLOAD_ERROR. Disposing the Single cancels the running task. When the configured timeout is
 * not -1, the task is cancelled and the Single fails with TimeoutException once the timeout
 * passes.
 */
package com.kwai.kxb.update.remote

import com.kwai.kxb.service.DownloadListener
import com.kwai.kxb.service.DownloadRequest
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.service.IDownloadTask
import com.kwai.kxb.service.downloadService
import com.kwai.kxb.service.kxbLog
import com.kwai.kxb.update.log.KxbException
import com.kwai.kxb.update.log.KxbExceptionCode
import com.kwai.kxb.update.model.DownloadPriority
import com.kwai.kxb.utils.assertNotOnMainThread
import com.kwai.kxb.utils.subscribeOnWorkThread
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import io.reactivex.Single
import io.reactivex.SingleSource
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * @param destinationFile 下载后的保存地址
 * @param downloadPriority 下载优先级
 */
internal object RemoteDownloader {

    fun download(urls: List<String>, bundleId: String,
               destinationFile: File, downloadPriority: DownloadPriority,downloadExtraInfo:String): Single<File> {
        if (PatchProxy.isSupport(RemoteDownloader::class.java)) {
            val proxyResult = PatchProxy.apply(arrayOf(urls, bundleId,
                destinationFile, downloadPriority,downloadExtraInfo), this,
                RemoteDownloader::class.java, "1")
            // Any value other than the PatchProxyResult class marker is returned as the result,
            // and the body below is skipped.
            if (proxyResult !== PatchProxyResult::class.java) {
                return proxyResult as Single<File>
            }
        }
        // This check runs when download is called, before anyone subscribes, so the caller's own
        // thread must not be the main thread.
        assertNotOnMainThread()

        val request = DownloadRequest(bundleId, urls, destinationFile, downloadPriority = downloadPriority, extraInfo = downloadExtraInfo)

        // Held outside the create block so the dispose and timeout handlers can reach the task
        // started inside it. It stays null until a subscriber starts the download, and in that
        // case cancel is skipped.
        var downloadTask: IDownloadTask? = null
        val single = Single.create<File> { emitter ->
            kxbLog.i("start to download: $bundleId, $downloadPriority, $destinationFile")

            downloadTask = downloadService.executeDownload(request, object : DownloadListener {
                override fun onStart() {
                }

                override fun onProgress(bytesDone: Long, bytesTotal: Long) {
                }

                override fun onCompleted(file: File) {
                    emitter.onSuccess(file)
                }

                override fun onError(e: Throwable) {
                    emitter.onError(KxbException(KxbExceptionCode.DOWNLOAD_ERROR, cause = e))
                }

                // A cancel that follows disposal is not reported because the emitter is already
                // disposed. Any other cancel becomes a download error.
                override fun onCanceled() {
                    if (!emitter.isDisposed) {
                        emitter.onError(KxbException(
                            KxbExceptionCode.DOWNLOAD_ERROR,
                            message = "download canceled"
                        ))
                    }
                }
            })
        }.doOnDispose { downloadTask?.cancel() }.let {
            val downloadTimeout = ExpConfig.downloadTimeoutSecond()
            // A value of -1 turns the timeout off. Any other value, for example 30, fails the
            // Single if no result comes within 30 seconds.
            if (downloadTimeout != -1L) {
                // The fallback source cancels the task and logs before it emits TimeoutException
                // to the downstream observer.
                it.timeout(downloadTimeout, TimeUnit.SECONDS, SingleSource {
                    downloadTask?.cancel()
                    kxbLog.i("cancel download due to timeout: $bundleId, $destinationFile")
                    it.onError(TimeoutException())
                })
            } else it
        }
        return single.subscribeOnWorkThread()
    }
}
