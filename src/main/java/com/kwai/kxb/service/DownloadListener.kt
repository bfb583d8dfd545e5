/*
 * Callback contract for reporting one download's start, byte progress, finished file, cancellation
 * or error.
 */
package com.kwai.kxb.service

import java.io.File

interface DownloadListener {
  fun onStart()

  fun onProgress(downloadedBytes: Long, totalBytes: Long)

  fun onCompleted(file: File)

  fun onCanceled()

  fun onError(throwable: Throwable)
}
