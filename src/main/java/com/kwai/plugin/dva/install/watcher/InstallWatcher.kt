/*
 * Tracks a plugin's install and load lifecycle, forwarding each stage to one optional
 * InstallWatcherListener and raising timeouts for plugins stuck waiting or loading. onWaitForLoad
 * and onStartLoad record the name in a set and post a delayed message to a background handler.
 * When that message runs, it reports a timeout only if the name is still in the matching set.
 * onStartLoad takes the name out of the waiting set and onFinishLoad takes it out of the loading
 * set, which turns a pending message into a no-op.
 */
package com.kwai.plugin.dva.install.watcher

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.kwai.plugin.dva.util.Logger
import java.util.concurrent.CopyOnWriteArraySet

class InstallWatcher {

    companion object {
        const val MSG_WAIT_FOR_LOAD = 0
        const val MSG_LOADING = 1

        /**
         * Two minutes (120,000 ms) pass from onWaitForLoad before a plugin that is still waiting
         * is reported as timed out.
         */
        const val TIMEOUT_WAIT_FOR_LOAD = 1000L * 120
        /**
         * Thirty seconds (30,000 ms) pass from onStartLoad before a plugin that is still loading
         * is reported.
         */
        const val TIMEOUT_LOADING = 1000L * 30
    }

    /**
     * These are concurrent sets because the handler thread reads them while callers write to them,
     * and a duplicate name keeps only one entry.
     */
    internal val mWaitForLoadPlugins = CopyOnWriteArraySet<String>()
    internal val mLoadingPlugins = CopyOnWriteArraySet<String>()
    private var mWatcherListener: InstallWatcherListener? = null
    /**
     * Lazily starts a dedicated HandlerThread on the first timed call, so timeout callbacks reach
     * the listener on that thread rather than on the caller's thread.
     */
    private val mHandler by lazy {
        val thread = HandlerThread("InstallWatcher")
        thread.start()
        MHandler(thread.looper)
    }

    fun onFinishDownloadAndInstallPlugin(pluginName: String) {
        mWatcherListener?.onFinishDownloadAndInstallPlugin(pluginName)
    }

    fun onStartDownloadAndInstallPlugin(pluginName: String) {
        mWatcherListener?.onStartDownloadAndInstallPlugin(pluginName)
    }

    fun onStartInstall(pluginName: String) {
    }

    fun onFinishInstall(pluginName: String) {
    }

    fun onStartInstallImmediately(pluginName: String) {
    }

    fun onStartInstallIntercept(pluginName: String) {
    }

    fun onFinishInstallIntercept(pluginName: String) {
    }

    fun loadImmediatelyAtFirst(pluginName: String) {
        mWatcherListener?.onLoadToImmediatelyAtFirst(pluginName)
    }

    fun loadImmediatelyInQueue(pluginName: String) {
        mWatcherListener?.onLoadToImmediatelyInQueue(pluginName)
    }

    fun onWaitForLoad(pluginName: String) {
        Logger.i("InstallWatcher onWaitForLoad: $pluginName")
        mWaitForLoadPlugins.add(pluginName)
        val msg = mHandler.obtainMessage(MSG_WAIT_FOR_LOAD, pluginName)
        mHandler.sendMessageDelayed(msg, TIMEOUT_WAIT_FOR_LOAD)
        mWatcherListener?.onWaitForLoad(pluginName)
    }

    /**
     * Example: a plugin starts waiting at 0 s and starts loading at 10 s. The 120 s message finds
     * no waiting entry and stays silent, and the loading message at 40 s reports a timeout unless
     * onFinishLoad ran first.
     */
    fun onStartLoad(pluginName: String) {
        Logger.i("InstallWatcher onStartLoad: $pluginName")
        mWaitForLoadPlugins.remove(pluginName)
        mLoadingPlugins.add(pluginName)
        val msg = mHandler.obtainMessage(MSG_LOADING, pluginName)
        mHandler.sendMessageDelayed(msg, TIMEOUT_LOADING)
        mWatcherListener?.onStartLoad(pluginName)
    }

    fun onFinishLoad(pluginName: String) {
        Logger.i("InstallWatcher onFinishLoad: $pluginName")
        mLoadingPlugins.remove(pluginName)
        mWatcherListener?.onFinishLoad(pluginName)
    }

    fun onStartWaitForInstallDependencies(pluginName: String) {
        mWatcherListener?.onStartWaitForInstallDependencies(pluginName)
    }

    fun onFinishWaitForInstallDependencies(pluginName: String) {
        mWatcherListener?.onFinishWaitForInstallDependencies(pluginName)
    }

    internal fun notifyWaitForLoadTimeout(pluginName: String) {
        Logger.i("InstallWatcher notifyWaitForLoadTimeout: $pluginName")
        mWatcherListener?.onWaitForLoadTimeout(pluginName)
    }

    internal fun notifyLoadingTimeout(pluginName: String) {
        Logger.i("InstallWatcher notifyLoadingTimeout: $pluginName")
        mWatcherListener?.onLoadingTimeout(pluginName)
    }

    fun setPluginInstallWatcherListener(listener: InstallWatcherListener) {
        mWatcherListener = listener
    }

    private inner class MHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                MSG_WAIT_FOR_LOAD -> {
                    val pluginName = msg.obj as String
                    if (mWaitForLoadPlugins.contains(pluginName)) {
                        notifyWaitForLoadTimeout(pluginName)
                    }
                }
                MSG_LOADING -> {
                    val pluginName = msg.obj as String
                    if (mLoadingPlugins.contains(pluginName)) {
                        notifyLoadingTimeout(pluginName)
                    }
                }
            }
        }
    }
}
