/*
 * Builds the app-specific tokens of a web view user agent, each written as a space-prefixed
 * "key/value" pair. appendGlobal adds a fixed version token, appendRuntime adds network, device,
 * locale and dev tool state, and appendTitleInfo adds bar heights. appendRuntimeIfNeed guards
 * appendRuntime with the per-instance appended flag. Every method returns the builder it was
 * given, so calls can be chained.
 */
package com.kwai.yoda

import android.content.Context

import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.yoda.kernel.dev.YodaDevTool
import com.kwai.yoda.kernel.ua.DeviceInfoManager
import com.kwai.yoda.util.NetUtil
import com.kwai.yoda.util.ViewUtil
import com.kwai.yoda.kernel.debug.YodaLogcat

/**
 * Appends the app-specific parts of the web view user agent.
 * */
open class WebUserAgentJar {
    /**
     * Flags are written into the user agent as 1 or 0. appendRuntime only uses the dev tool keys
     * from here and writes its other token names directly.
     */
    companion object {
        const val DARK_MODE_ON = 1
        const val DARK_MODE_OFF = 0
        const val NOT_LOW_POWER = 0
        const val LOW_POWER = 1
        const val NOT_LOW_PHONE = 0
        const val LOW_PHONE = 1
        const val NOT_LOW_DISK = 0
        const val LOW_DISK = 1

        const val KEY_LOCALE = "locale"
        const val KEY_IS_LOW_BATTERY = "ISLB"
        const val KEY_IS_DARK_MODE = "ISDM"
        const val KEY_WEB_VIEW_ID = "evaWebviewId"
        const val KEY_DEV_TOOL_IP = "evaIp"
        const val KEY_DEV_TOOL_PORT = "evaPort"
    }

    /**
     * The first appendRuntimeIfNeed call sets this flag and nothing resets it, so later calls on
     * the same instance return the builder unchanged.
     */
    private var appended = false

    open fun appendGlobal(context: Context, builder: StringBuilder): StringBuilder {
        return builder.append(" Yoda/3.2.16-rc19")
    }

    fun appendRuntimeIfNeed(
        context: Context,
        webView: com.kwai.yoda.kernel.container.YodaWebView?,
        stringBuilder: StringBuilder,
        url: String
    ): StringBuilder {
        if (appended) {
            return stringBuilder
        }
        // The flag is set before appendRuntime runs, so if that call throws, later calls still
        // skip it.
        appended = true
        return appendRuntime(context, webView, stringBuilder, url)
    }

    open fun appendRuntime(
        context: Context,
        webView: com.kwai.yoda.kernel.container.YodaWebView?,
        builder: StringBuilder,
        webUrl: String
    ): StringBuilder {
        val azerothParamExtractor = Azeroth2.paramExtractor
        // For example, a low-end phone in dark mode that is not in low power yields " ISLP/1
        // ISDM/1 ISLB/0".
        val lowPhone = if (azerothParamExtractor.isLowPhone()) LOW_PHONE else NOT_LOW_PHONE
        val darkMode = if (azerothParamExtractor.isDarkMode()) DARK_MODE_ON else DARK_MODE_OFF
        val lowPower = if (azerothParamExtractor.isLowPower()) LOW_POWER else NOT_LOW_POWER
        val screenInfo = DeviceInfoManager.getScreenInfo(context)
        // The performance and screen values may be null, and any null field leaves out its token
        // instead of writing a placeholder.
        val devicePerformance = Yoda.get().getConfig()?.getDevicePerformance()
        return builder.append(" NetType/${NetUtil.getNetType(context)}")
            .append(" ISLP/$lowPhone")
            .append(" ISDM/$darkMode")
            .append(" ISLB/$lowPower")
            .append(" locale/${azerothParamExtractor.getLanguage()}").also { sb ->
                webView?.let {
                    // All three dev tool tokens need both a non-null web view and a running dev
                    // tool, or none of them is written.
                    if (YodaDevTool.isDevToolRunning) {
                        sb.append(" $KEY_DEV_TOOL_IP/${YodaDevTool.getCurrentIp()}")
                        sb.append(" $KEY_DEV_TOOL_PORT/${YodaDevTool.getCurrentPort()}")
                        sb.append(" $KEY_WEB_VIEW_ID/${it.getWebViewId()}")
                    }
                }
            }.also { sb ->
                devicePerformance?.score?.let { sb.append(" DPS/$it") }
            }.also { sb ->
                devicePerformance?.percent?.let { sb.append(" DPP/$it") }
            }.also { sb ->
                screenInfo?.screenHeight?.let { sb.append(" SHP/${it}") }
            }.also { sb ->
                screenInfo?.screenWidth?.let { sb.append(" SWP/${it}") }
            }.also { sb ->
                screenInfo?.density?.let { sb.append(" SD/${it}") }
            }
    }

    open fun appendTitleInfo(
        context: Context,
        webView: com.kwai.yoda.kernel.container.YodaWebView?,
        builder: StringBuilder,
        webUrl: String
    ): StringBuilder {
        val sb = builder
        var titleHeight: Int? = null
        // Each height lookup has its own try block, so a failure is logged and drops only that
        // token while the other is still appended.
        try {
            titleHeight = ViewUtil.getTitleBarHeightDP(context)
        } catch (e: Exception) {
            YodaLogcat.i("appendTitleInfo:${e.message}")
        }
        titleHeight?.let { sb.append(" StatusHT/$it") }
        var titleBarHeight: Int? = null
        try {
            titleBarHeight = ViewUtil.getStatusBarHeightDP(context)
        } catch (e: Exception) {
            YodaLogcat.i("appendTitleInfo:${e.message}")
        }

        titleBarHeight?.let { sb.append(" TitleHT/$it") }
        return sb
    }
}
