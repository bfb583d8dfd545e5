/*
 * Relays plugin file events (extraction, file verification, loading, info loading and APK cleanup)
 * to one optional FileWatcherListener, passing each argument through unchanged. Nothing is stored
 * or queued, so any event raised before setFileWatcherListener is called is lost.
 */
package com.kwai.plugin.dva.install.watcher

class FileWatcher {
    /**
     * Single slot: setting a listener replaces any earlier one, and while it is null every event
     * is dropped.
     */
    private var mFileWatcherListener: FileWatcherListener? = null

    fun onPluginExtract(pluginName: String, success: Boolean) {
        if (null != mFileWatcherListener) {
            mFileWatcherListener!!.onPluginExtract(pluginName, success)
        }
    }

    fun onPluginFileVerify(pluginName: String, isMd5: Boolean, fileExist: Boolean){
        if (null != mFileWatcherListener) {
            mFileWatcherListener!!.onPluginFileVerify(pluginName, isMd5, fileExist)
        }
    }

    fun onPluginLoad(pluginName: String, success: Boolean) {
        if (null != mFileWatcherListener) {
            mFileWatcherListener!!.onPluginLoad(pluginName, success)
        }
    }

    fun onPluginInfoLoad(pluginName: String, success: Boolean) {
        if (null != mFileWatcherListener) {
            mFileWatcherListener!!.onPluginInfoLoad(pluginName, success)
        }
    }

    fun onApkClear(pluginName: String, oat: Boolean, reason: String = "") {
        if (null != mFileWatcherListener) {
            mFileWatcherListener!!.onApkClear(pluginName, oat, reason)
        }
    }

    fun setFileWatcherListener(fileWatcherListener: FileWatcherListener) {
        this.mFileWatcherListener = fileWatcherListener
    }
}
