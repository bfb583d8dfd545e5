/*
 * Debug settings. Preload reports enabled, and the setter does nothing unless overridden.
 */
package com.kwai.kop.pecan.debug

interface KskDebugPreference {
    // 是否启用预加载
    fun isPreloadEnabled(): Boolean {
        return true
    }

    // 启用/禁用预加载
    fun setEnablePreload(enable: Boolean) {}

    // 当前是否开启主子包下发
    fun isMainSubEnabled(): Boolean
}
