package com.kwai.kxb.service

/**
 * 下载任务句柄。
 */
interface IDownloadTask {
    /**
     * 取消当前下载。
     */
    fun cancel()
}
