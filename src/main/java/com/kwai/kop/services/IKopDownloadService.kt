/*
 * Starts a download that reports to the listener and returns a task.
 */
package com.kwai.kop.services

interface IKopDownloadService {

    fun download(request: KopDownloadRequest, downloadListener: KopDownloadListener): KopDownloadTask
}
