/*
 * Holds an optional first-launch callback; isFirstLaunch returns its result, or false when none
 * has been set.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.provider

object DDCPreloadProvider {

    private var firstLaunchProvider: (() -> Boolean)? = null

    fun setDDCFirstLaunchProvider(p: () -> Boolean) = apply {
        this.firstLaunchProvider = p
    }

    fun isFirstLaunch(): Boolean {
        return firstLaunchProvider?.invoke() ?: false
    }
}
