/*
 * Receives progress callbacks for loading from memory, the database and the network, and for the
 * download check, download, install and interface update. Each stage has a Start hook and a
 * Completed hook, and the Completed hook takes a nullable KskException. Every method has an empty
 * default body, so an implementation overrides only the stages it tracks.
 */
package com.kwai.kop.pecan

import com.kwai.kop.pecan.model.KskException

interface KskLoadTrackListener {
    /**
     * 从内存加载
     */
    fun onLoadFromMemoryStart() {}
    fun onLoadFromMemoryCompleted(exception: KskException?) {}

    /**
     * 从数据库加载
     */
    fun onLoadFromDbStart() {}
    fun onLoadFromDbCompleted(exception: KskException?) {}

    /**
     * 调用业务方接口获取信息
     */
    fun onLoadFromNetworkStart() {}
    fun onLoadFromNetworkCompleted(exception: KskException?) {}

    /**
     * 检查更新
     */
    fun onDownloadCheckStart() {}
    fun onDownloadCheckCompleted(exception: KskException?) {}

    /**
     * 下载素材
     */
    fun onDownloadStart() {}
    fun onDownloadCompleted(exception: KskException?) {}

    /**
     * 安装素材
     */
    fun onInstallStart() {}
    fun onInstallCompleted(exception: KskException?) {}

    fun onUpdateInterfaceStart() {}
    fun onUpdateInterfaceCompleted(exception: KskException?) {}
}
