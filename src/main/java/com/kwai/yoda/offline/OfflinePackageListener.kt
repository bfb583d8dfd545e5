/*
 * Callbacks that report a download run's start, each hyId's success or failure, and the run's
 * finish.
 */
package com.kwai.yoda.offline

interface OfflinePackageListener{
    /**
     * 开始
     */
    fun onStart()

    /**
     * 该hyid下载成功
     */
    fun onDownloaded(hyId: String)

    /**
     * 该hyid下载失败
     */
    fun onFailed(hyId: String)

    /**
     * 完成
     */
    fun onFinish()
}
