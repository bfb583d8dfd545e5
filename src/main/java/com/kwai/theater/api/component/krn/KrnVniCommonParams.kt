/*
 * Supplies KRN's init common parameters: context, user agent, channel, build mode, device and user
 * identifiers, locale and dark mode. The identifiers and the channel come from the host's plugin
 * data service on every call. The user agent string is built once per instance. Dark mode comes
 * from the local clock hour.
 */
package com.kwai.theater.api.component.krn

import android.app.Application
import android.os.Build
import com.kuaishou.krn.configs.KrnDefaultInitCommonParams
import com.kwai.theater.api.service.HostServerProvider
import java.util.Calendar
import java.util.Locale

class KrnVniCommonParams(
    val application: Application
) : KrnDefaultInitCommonParams() {
    override fun getContext(): Application {
        return application
    }

    override fun getUserAgent(): String {
        return krnUserAgent
    }

    /**
     * Model and build id are appended only when they are non-empty. For example, release 13, model
     * M1 and id X1 give "... (Linux; Android 13; M1 Build/X1)".
     */
    private val krnUserAgent: String by lazy {
        var ua = "Krn/0.84.1-20230412-120809-devuser-remove-loading-final-cd0647a6-RC (Linux; Android " + Build.VERSION.RELEASE
        if (!Build.MODEL.isNullOrEmpty()) {
            ua = "$ua; ${Build.MODEL}"
        }
        if (!Build.ID.isNullOrEmpty()) {
            ua = "$ua Build/${Build.ID}"
        }
        "$ua)"
    }

    override fun getChannel(): String {
        return HostServerProvider.getPluginDataService().getAppChannel()
    }

    /**
     * isDebugMode and isReleaseMode always return opposite values, because both read
     * BuildConfig.isDevelopEnable.
     */
    override fun isDebugMode(): Boolean {
        return BuildConfig.isDevelopEnable
    }

    override fun isReleaseMode(): Boolean {
        return !BuildConfig.isDevelopEnable
    }

    override fun getProductName(): String {
        return HostServerProvider.getPluginDataService().getKPN()
    }

    override fun getDeviceId(): String {
        return HostServerProvider.getPluginDataService().getDeviceId()
    }

    override fun getUserId(): String {
        return HostServerProvider.getPluginDataService().getUserId()
    }

    override fun getOaid(): String {
        return HostServerProvider.getPluginDataService().getOaid()
    }

    override fun getGlobalId(): String {
        return HostServerProvider.getPluginDataService().getEGid()
    }

    /**
     * Returns only the language code, without any country part, and an empty string if there is
     * none.
     */
    override fun getLocale(): String {
        return Locale.getDefault().language ?: ""
    }

    /**
     * Hours 0 to 5 and 19 to 23 count as dark, while 6 and 18 do not. For example, 18:59 gives
     * false and 19:00 gives true.
     */
    override fun isDarkMode(): Boolean {
        val calendar: Calendar = Calendar.getInstance()
        val hour = calendar[Calendar.HOUR_OF_DAY]
        return hour < 6 || hour > 18
    }
}
