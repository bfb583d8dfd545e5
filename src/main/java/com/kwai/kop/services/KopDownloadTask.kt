package com.kwai.kop.services

/**
 * 下载任务
 */
interface KopDownloadTask {
    /**
     * 取消任务
     */
    fun cancel()
}
