/*
 * Starts a download request, reports its progress to the listener and returns a task handle.
 */
package com.kwai.kop.services

/**
 * 下载客户端的抽象接口，接入方可以注入自己的下载客户端
 */
interface DownloadClient {

    fun startDownload(request: DownloadRequest, downloadListener: DownloadListener): DownloadTask2
}
