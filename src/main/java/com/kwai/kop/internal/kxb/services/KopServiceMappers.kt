/*
 * Converts between the two download APIs. Requests and priorities are turned into the provider's
 * types. Callbacks and cancel handles are wrapped so each call is forwarded unchanged to the other
 * side. The object keeps no state, so each wrapper holds only the object it was built from.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.model.KopDownloadPriority
import com.kwai.kop.services.Cancellable
import com.kwai.kop.services.DownloadCallback
import com.kwai.kop.services.DownloadParams2
import com.kwai.kxb.service.DownloadListener
import com.kwai.kxb.service.DownloadRequest
import com.kwai.kxb.service.DownloadTask
import com.kwai.kxb.update.model.DownloadPriority
import java.io.File

object KopServiceMappers {
    fun toKxbTask(cancellable: Cancellable): DownloadTask {
        return object : DownloadTask {
            override fun cancel() {
                cancellable.cancel()
            }
        }
    }

    fun toKopRequest(request: DownloadRequest): DownloadParams2 {
        // Arguments are positional, so their order must match the DownloadParams2 constructor.
        // Only the priority is converted; the other fields pass through as they are.
        return DownloadParams2(
            request.bundleId,
            request.downloadUrls,
            request.destinationFile,
            request.retryTimes,
            toKopPriority(request.downloadPriority),
            request.extraInfo
        )
    }

    fun toKopDownloadListener(listener: DownloadListener): DownloadCallback {
        return object : DownloadCallback {
            override fun onSuccess(file: File) {
                listener.onSuccess(file)
            }

            override fun onError(e: Throwable) {
                listener.onError(e)
            }

            override fun onStart() {
                listener.onStart()
            }

            override fun onComplete() {
                listener.onComplete()
            }
        }
    }

    fun toKopPriority(priority: DownloadPriority): KopDownloadPriority {
        // The when is an expression with no else branch, so every DownloadPriority case must be
        // listed, and a new case stops compilation until it is mapped here.
        return when (priority) {
            DownloadPriority.High -> KopDownloadPriority.HIGH
            DownloadPriority.Middle -> KopDownloadPriority.MIDDLE
            DownloadPriority.Low -> KopDownloadPriority.LOW
        }
    }
}
