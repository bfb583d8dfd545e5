/*
 * Holds process-wide switches for direct plugin loading: which plugin names qualify, whether the
 * classloader lock is on, and a concurrent load limit.
 */
package com.kwai.plugin.dva.experiment

import java.util.concurrent.CopyOnWriteArraySet

object DirectLoadExperiment {

    private val mUseDirectLoadPluginNames: MutableSet<String> = CopyOnWriteArraySet()

    private var mEnableClassloaderLock = false

    private var mConcurrentLoadLimit = 0

    fun isClassloaderLockEnable() = mEnableClassloaderLock

    fun isPluginValid(pluginName: String) = mUseDirectLoadPluginNames.contains(pluginName)

    /**
     * Replaces the whole set, so names from earlier calls are dropped, and an empty collection
     * makes every plugin invalid.
     */
    fun setUseDirectLoadPluginNames(pluginNames: Collection<String>) {
        mUseDirectLoadPluginNames.apply {
            clear()
            addAll(pluginNames)
        }
    }

    fun setEnableClassloaderLock(enable: Boolean) {
        mEnableClassloaderLock = enable
    }

    var concurrentLoadLimit: Int
        get() = mConcurrentLoadLimit
        set(limit) {
            mConcurrentLoadLimit = limit
        }
}
