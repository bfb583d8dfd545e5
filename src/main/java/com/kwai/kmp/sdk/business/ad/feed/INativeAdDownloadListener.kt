package com.kwai.kmp.sdk.business.ad.feed

/**
 * 信息流下载监听
 */
interface INativeAdDownloadListener {
    /**
     * 下载中，点击暂停时回调这里
     *
     * @param percent 百分比
     */
    fun onDownloadPaused(percent: Int)

    /**
     * 下载失败，点击重新下载时回调这里
     */
    fun onDownloadFailed()

    /**
     * 下载完成，点击下载后会回调这里
     */
    fun onDownloadFinished()

    /**
     * 安装完成，点击图片或者打开后会回调这里
     */
    fun onInstalled()

    /**
     * 下载开始
     */
    fun onDownloadStarted()

    /**
     * 下载中回调
     *
     * @param percent 百分比
     */
    fun onDownloadProgress(percent: Int)

    /**
     * 下载闲置回调
     */
    fun onIdle()
}
