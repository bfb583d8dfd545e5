/*
 * Adapts the KRN download contract to the host plugin data service. executeDownload starts a host
 * download for the given URL, directory and file name, then passes host callbacks on to the KRN
 * listener. Only start, progress, completion, cancel and error reach the listener; pending,
 * paused, resumed and low-storage events are dropped. Pause and resume pass the task id straight
 * to the host service.
 */
package com.kwai.theater.api.component.krn.download

import com.kuaishou.krn.network.download.KrnDownloadBehavior
import com.kuaishou.krn.network.download.KrnDownloadListener
import com.kuaishou.krn.network.download.KrnDownloadParams
import com.kwai.theater.api.core.util.SecurityUtils
import com.kwai.theater.api.host.common.IHostDownloadListener
import com.kwai.theater.api.service.HostServerProvider
import java.io.File

class KRNDownloadBehavior : KrnDownloadBehavior {
    override fun executeDownload(params: KrnDownloadParams?, listener: KrnDownloadListener?): Int {
        // A missing params or listener returns -1 and starts no download.
        if (params == null || listener == null) {
            return -1
        }
        // The id is the hashCode of the MD5 string of the destination path, so the same path
        // always yields the same id; apply returns this id, and whatever the host call returns is
        // not used.
        val id = SecurityUtils.md5(params.destinationFilePath).hashCode()
        val downloadListener = listener
        return id.apply {
            HostServerProvider.getPluginDataService().downloadFile(
                params.downloadUrl,
                params.destinationDir,
                params.destinationFileName,
                object : IHostDownloadListener {
                    override fun onDownloadPending(taskId: Int, downloadedBytes: Long, totalBytes: Long) {
                    }

                    override fun onDownloadStart(taskId: Int) {
                        downloadListener.start()
                    }

                    override fun onDownloadCompleted(taskId: Int, file: File) {
                        downloadListener.completed(file)
                    }

                    override fun onDownloadLowStorage(taskId: Int) {
                    }

                    override fun onDownloadPaused(taskId: Int, downloadedBytes: Long, totalBytes: Long) {
                    }

                    // Byte counts are passed through unchanged, so the listener gets the same
                    // downloadedBytes and totalBytes the host reports.
                    override fun onDownloadProgress(taskId: Int, downloadedBytes: Long, totalBytes: Long) {
                        downloadListener.progress(downloadedBytes, totalBytes)
                    }

                    override fun onDownloadResumed(taskId: Int, downloadedBytes: Long, totalBytes: Long) {
                    }

                    override fun onDownloadCanceled(taskId: Int) {
                        downloadListener.canceled()
                    }

                    // A null throwable is reported as a generic failure, so the listener still
                    // hears a final result for that download.
                    override fun onDownloadError(taskId: Int, throwable: Throwable?) {
                        downloadListener.error(throwable ?: Exception("download failed: $taskId"))
                    }
                })
        }
    }

    override fun pause(taskId: Int) {
        HostServerProvider.getPluginDataService().pauseDownloadFile(taskId)
    }

    override fun resume(taskId: Int) {
        HostServerProvider.getPluginDataService().resumeDownloadFile(taskId)
    }
}
