/*
 * Callbacks for a plugin's download, install, dependency wait and load stages as InstallWatcher
 * reports them, including the two timeout notices.
 */
package com.kwai.plugin.dva.install.watcher

/**
 * Each method receives only the plugin name. onWaitForLoadTimeout and onLoadingTimeout arrive on
 * InstallWatcher's handler thread, and the others arrive on whichever thread raised the event.
 */
interface InstallWatcherListener {

    /**
     * 下载并安装插件完成
     */
    fun onFinishDownloadAndInstallPlugin(pluginName: String)

    /**
     * 下载并安装插件开始
     */
    fun onStartDownloadAndInstallPlugin(pluginName: String)

    /**
     * 监听等待load开始
     */
    fun onWaitForLoad(pluginName: String)

    /**
     * 监听等待load开始超时
     */
    fun onWaitForLoadTimeout(pluginName: String)

    /**
     * 监听加载超时
     */
    fun onLoadingTimeout(pluginName: String)


    /**
     * 监听立即加载，排在最前
     */
    fun onLoadToImmediatelyAtFirst(pluginName: String)

    /**
     * 监听立即加载，排入队列
     */
    fun onLoadToImmediatelyInQueue(pluginName: String)

    /**
     * 开始加载
     */
    fun onStartLoad(pluginName: String)

    /**
     * 加载完成
     */
    fun onFinishLoad(pluginName: String)

    /**
     * 等待依赖插件加载
     */
    fun onStartWaitForInstallDependencies(pluginName: String)

    /**
     * 等待依赖插件加载完成
     */
    fun onFinishWaitForInstallDependencies(pluginName: String)

}
