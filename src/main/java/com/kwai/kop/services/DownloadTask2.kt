/*
 * Handle returned by DownloadClient.startDownload, used to cancel that download.
 */
package com.kwai.kop.services

interface DownloadTask2 {

    fun cancel()
}
