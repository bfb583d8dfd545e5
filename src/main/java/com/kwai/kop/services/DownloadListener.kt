/*
 * Callbacks for a download's start, finished file, error or cancellation.
 */
package com.kwai.kop.services

import java.io.File

interface DownloadListener {
    fun onStart()
    fun onFinished(file: File)
    fun onError(error: Throwable)
    fun onCancelled()
}
