/*
 * Callbacks for when a plugin's pre-download starts and when it succeeds.
 */
package com.kwai.plugin.dva.install.watcher

interface PreDownloadWatcherListener {

    /**
     * 预下载开始
     */
    fun onPreDownloadStart(pluginName: String)

    /**
     * 预下载完成
     */
    fun onPreDownloadSuccess(pluginName: String)

}
