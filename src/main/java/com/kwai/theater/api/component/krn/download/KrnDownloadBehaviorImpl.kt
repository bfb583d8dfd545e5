/*
 * Connects the KRN download contract to the host's plugin data service. A start request passes its
 * URL, directory and file name to the host, and the nested adapter turns the host's callbacks back
 * into calls on the KRN listener. The task id handed back is derived from the destination path,
 * and pause and resume pass that id straight to the host service.
 */
package com.kwai.theater.api.component.krn.download

import com.kuaishou.krn.network.download.KrnDownloadBehavior
import com.kuaishou.krn.network.download.KrnDownloadListener
import com.kuaishou.krn.network.download.KrnDownloadParams
import com.kwai.theater.api.core.util.PathUtils
import com.kwai.theater.api.host.common.IHostDownloadListener
import com.kwai.theater.api.service.ServiceLocator
import java.io.File

class KrnDownloadBehaviorImpl : KrnDownloadBehavior {

    override fun executeDownload(
        params: KrnDownloadParams?,
        listener: KrnDownloadListener?
    ): Int {
        // Missing params or listener return -1 and start nothing, so callers must treat -1 as "no
        // task".
        if (params == null || listener == null) {
            return -1
        }
        // The id is the hash of the object built from the destination path, taken before the
        // download is started, so it does not depend on anything the host service returns.
        val ret = PathUtils.toFile(params.destinationFilePath).hashCode()
        ServiceLocator.getPluginDataService().downloadFile(
            params.downloadUrl,
            params.destinationDir,
            params.destinationFileName,
            HostDownloadListenerAdapter(listener)
        )
        return ret
    }

    override fun pause(taskId: Int) {
        ServiceLocator.getPluginDataService().pauseDownloadFile(taskId)
    }

    override fun resume(taskId: Int) {
        ServiceLocator.getPluginDataService().resumeDownloadFile(taskId)
    }

    /**
     * Only start, completion, error, cancel and progress reach the KRN listener. The pending,
     * low-storage, resumed and paused callbacks do nothing, and the host's taskId is never passed
     * on.
     */
    class HostDownloadListenerAdapter(private val listener: KrnDownloadListener) :
        IHostDownloadListener {
        override fun onDownloadStart(taskId: Int) {
            listener?.start()
        }

        override fun onDownloadPending(taskId: Int, downloadedSize: Long, totalSize: Long) {
        }

        override fun onDownloadLowStorage(taskId: Int) {
        }

        override fun onDownloadCompleted(taskId: Int, file: File) {
            listener?.completed(file)
        }

        /**
         * An error without a throwable is reported as a generic failure, so the listener still
         * hears a final result.
         */
        override fun onDownloadError(taskId: Int, e: Throwable?) {
            listener?.error(e ?: Exception("download failed: $taskId"))
        }

        override fun onDownloadCanceled(taskId: Int) {
            listener.canceled()
        }

        override fun onDownloadProgress(taskId: Int, downloadedSize: Long, totalSize: Long) {
            listener?.progress(downloadedSize, totalSize)
        }

        override fun onDownloadResumed(taskId: Int, downloadedSize: Long, totalSize: Long) {
        }

        override fun onDownloadPaused(taskId: Int, downloadedSize: Long, totalSize: Long) {
        }
    }
}
