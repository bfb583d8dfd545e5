/*
 * Collects the key names and their 1/0 flag values for web view id, dark mode, dev tool address,
 * locale, low battery and low disk. The system default web user agent is fetched lazily, once, on
 * the first read of mBaseWebUA, using the application context from Azeroth2.
 */
package com.kwai.yoda.kernel.ua

import android.webkit.WebSettings
import com.kwai.middleware.azeroth.Azeroth2

internal object YodaUserAgent {

    /**
     * Yoda 标记的 AndroidNative 为 evaWebview
     */
    const val KEY_WEB_VIEW_ID = "evaWebviewId"

    const val KEY_IS_DARK_MODE = "ISDM"
    const val DARK_MODE_ON = 1
    const val DARK_MODE_OFF = 0

    const val KEY_DEV_TOOL_IP = "evaIp"
    const val KEY_DEV_TOOL_PORT = "evaPort"
    const val KEY_EVA_SUPPORTED = "evaSupported"

    /**
     * Yoda 标记的 AndroidNative 的语言
     */
    const val KEY_LOCALE = "locale"

    /**
     * Yoda 标记的 AndroidNative 的省电模式
     */
    const val KEY_IS_LOW_BATTERY = "ISLB"
    const val LOW_POWER = 1
    const val NOT_LOW_POWER = 0

    const val KEY_IS_LOW_DISK = "ISLD"
    const val LOW_PHONE = 1
    const val NOT_LOW_PHONE = 0

    /**
     * Yoda 标记的 AndroidNative 的低磁盘
     */
    const val LOW_DISK = 1
    const val NOT_LOW_DISK = 0

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads query WebSettings only once
     * and every later read reuses that string.
     */
    private val mBaseWebUADelegate = lazy {
        WebSettings.getDefaultUserAgent(Azeroth2.appContext)
    }

    private val mBaseWebUA: String
        get() = mBaseWebUADelegate.value

    /**
     * Runs buildYodaWebUA at most once, on the first read of mYodaWebUA, and caches its Unit
     * result.
     */
    private val mYodaWebUADelegate = lazy {
        buildYodaWebUA()
    }

    private val mYodaWebUA: Unit
        get() = mYodaWebUADelegate.value

    fun refreshYodaWebUA() {
    }

    private fun buildYodaWebUA() {

    }
}
