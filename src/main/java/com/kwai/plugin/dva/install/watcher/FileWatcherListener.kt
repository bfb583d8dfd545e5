/*
 * Receiver interface for the events FileWatcher forwards, with one method for each stage of
 * preparing a plugin's files.
 */
package com.kwai.plugin.dva.install.watcher

/**
 * Every callback gets the plugin name first, and onApkClear also receives an oat flag and a
 * reason.
 */
interface FileWatcherListener {
    /**
     * 加载插件进行抽取，成功或者失败
     */
    fun onPluginExtract(pluginName: String, success: Boolean)

    /**
     * 加载插件文件校验：MD5 校验结果，插件压缩包是否存在
     */
    fun onPluginFileVerify(pluginName: String, isMd5: Boolean, fileExist: Boolean)

    /**
     * 加载插件，成功或者失败
     */
    fun onPluginLoad(pluginName: String, success: Boolean)

    /**
     * 加载插件信息，成功或者失败
     */
    fun onPluginInfoLoad(pluginName: String, success: Boolean)

    /**
     * 清理插件 apk 相关文件，附带原因
     */
    fun onApkClear(pluginName: String, oat: Boolean, reason: String)
}
