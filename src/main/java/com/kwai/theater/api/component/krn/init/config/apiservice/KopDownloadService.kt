/*
 * Lets KOP download through the download behaviour KRN was initialised with. A KOP request becomes
 * KrnDownloadParams, and executeDownload returns a task id that is wrapped in a handle whose
 * cancel goes to the host's plugin data service. Callbacks come back through KopDownloadListener,
 * which maps KRN events onto the KOP listener.
 */
package com.kwai.theater.api.component.krn.init.config.apiservice

import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.network.download.KrnDownloadListener
import com.kuaishou.krn.network.download.KrnDownloadParams
import com.kwai.async.AsyncExecutors2
import com.kwai.kop.model.KopDownloadPriority
import com.kwai.kop.services.DownloadClient
import com.kwai.kop.services.DownloadListener
import com.kwai.kop.services.DownloadRequest
import com.kwai.kop.services.DownloadTask2
import com.kwai.theater.api.service.ServiceLocator
import java.io.File

class KopDownloadService : DownloadClient {
    override fun startDownload(
        request: DownloadRequest,
        downloadListener: DownloadListener
    ): DownloadTask2 {
        // HIGH priority maps to false and every other priority maps to true for the last
        // KrnDownloadParams argument.
        var priority = true
        if (request.priority == KopDownloadPriority.HIGH) {
            priority = false
        }
        // Only the first URL of the request is used, and any further URLs are ignored.
        val critialDownloadParams =
            KrnDownloadParams(
                request.urls.getOrNull(0) ?: "",
                request.destFile.parent,
                request.destFile.name,
                3,
                priority
            )
        val taskId =
            KrnManager.get().getKrnInitParams().getDownloadBehavior().executeDownload(
                critialDownloadParams,
                KopDownloadListener(downloadListener)
            )
        return DownloadTaskHandle(taskId)
    }

    class DownloadTaskHandle(private val taskId: Int) : DownloadTask2 {
        override fun cancel() {
            ServiceLocator.getPluginDataService().cancelDownload(taskId)
        }
    }

    class KopDownloadListener(private val listener: DownloadListener) : KrnDownloadListener {
        override fun start() {
            listener.onStart()
        }

        override fun error(e: Throwable) {
            listener.onError(e)
        }

        /**
         * Progress is not forwarded to the KOP listener.
         */
        override fun progress(progress: Long, total: Long) {
        }

        override fun completed(file: File) {
            // Completion is rescheduled onto the ASYNC scheduler, so onFinished runs there instead
            // of on the thread that reported completion, while the other callbacks run inline.
            AsyncExecutors2.ASYNC.scheduleDirect {
                listener.onFinished(file)
            }
        }

        override fun canceled() {
            listener.onCancelled()
        }
    }


}
