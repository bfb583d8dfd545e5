/*
 * Reports app and device identity to KRN. Version, device ID, global ID, OAID and product name are
 * read from the plugin data service on each call. The user agent is built once from Build fields
 * and then reused. The low-performance and power-save flags are always false. Release mode follows
 * the build config.
 */
package com.kwai.theater.api.component.krn

import android.os.Build
import com.kuaishou.krn.configs.KrnAppEnv
import com.kwai.theater.api.core.constant.ApiEnv
import com.kwai.theater.api.service.HostServerProvider
import java.util.Locale

class KRNAppEnv : KrnAppEnv {

    /**
     * The string is the fixed prefix plus "Android <release>". A "; <model>" part and a "
     * Build/<id>" part are added only when those values are not empty. A model of M1 and an ID of
     * ABC end the string with "Android 13; M1 Build/ABC)".
     */
    private val krnUserAgent: String by lazy {
        val builder = StringBuilder(
            "Krn/0.172.1.0-20250208-173258-sanfang-base-0-172-1-0-01890dbb-RC (Linux; Android "
        )
        builder.append(Build.VERSION.RELEASE)
        if (!Build.MODEL.isNullOrEmpty()) {
            builder.append("; ").append(Build.MODEL)
        }
        if (!Build.ID.isNullOrEmpty()) {
            builder.append(" Build/").append(Build.ID)
        }
        builder.append(")")
        builder.toString()
    }

    override fun getAppLaunchTimestamp(): Long {
        return ApiEnv.getAppCreateTime()
    }

    override fun getAppVersion(): String {
        return HostServerProvider.getPluginDataService().appVersion
    }

    override fun getDeviceId(): String {
        return HostServerProvider.getPluginDataService().deviceId
    }

    override fun getGlobalId(): String {
        return HostServerProvider.getPluginDataService().eGid
    }

    override fun getLocale(): String {
        // This is the language code alone, such as "en". An empty string is the fallback.
        return Locale.getDefault().language ?: ""
    }

    override fun getOaid(): String {
        return HostServerProvider.getPluginDataService().oaid
    }

    override fun getProductName(): String {
        return HostServerProvider.getPluginDataService().kpn
    }

    override fun getUserAgent(): String {
        return krnUserAgent
    }

    override fun isLowPerformanceDevice(): Boolean {
        return false
    }

    override fun isPowerSaveMode(): Boolean {
        return false
    }

    override fun isReleaseMode(): Boolean {
        // Release mode is simply the inverse of isDevelopEnable.
        return !BuildConfig.isDevelopEnable
    }
}
