/*
 * Download lifecycle callbacks: start, failure, cancellation, and completion with file.
 */
package com.kwai.kop.services

import java.io.File

interface KopDownloadListener {

    fun onStart()

    fun onError(t: Throwable)

    fun onCanceled()

    fun onCompleted(file: File)
}
