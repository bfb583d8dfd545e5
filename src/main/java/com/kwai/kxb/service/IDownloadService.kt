package com.kwai.kxb.service

/**
 * 框架层下载能力抽象。
 */
interface IDownloadService {

    /**
     * 执行下载请求。
     */
    fun executeDownload(
        request: DownloadRequest,
        listener: DownloadListener
    ): IDownloadTask
}
