/*
 * Supplies the common parameters the KRN runtime reads at initialization by implementing
 * KrnInitCommonParams. App version, privacy consent, product name, version code and OAID come from
 * the host's plugin data service, device and global IDs from Azeroth's common params, and shared
 * preferences from the app context. The user agent is assembled once and then reused. Debug and
 * release mode both come from one build flag, so they are always opposites.
 */
package com.kwai.theater.api.component.krn.init

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.kuaishou.krn.configs.KrnInitCommonParams
import com.kwai.middleware.azeroth.Azeroth
import com.kwai.theater.api.component.krn.BuildConfig
import com.kwai.theater.api.core.constant.ApiEnv
import com.kwai.theater.api.service.HostServerProvider
import android.os.Build
import java.util.Locale

class KRNVniCommonParams : KrnInitCommonParams {

    /**
     * Built on first access and cached for the object's lifetime, giving "Krn/<version> (Linux;
     * Android 13; <model> Build/<id>)". The model and build-ID parts are dropped when null or
     * empty, so an empty model gives "(Linux; Android 13 Build/<id>)".
     */
    private val krnUserAgent: String by lazy {
        buildString {
            append("Krn/")
            append("0.172.1.0-20250208-173258-sanfang-base-0-172-1-0-01890dbb-RC")
            append(" (Linux; Android ")
            append(Build.VERSION.RELEASE)

            Build.MODEL?.takeUnless { it.isEmpty() }?.let {
                append("; ")
                append(it)
            }

            Build.ID?.takeUnless { it.isEmpty() }?.let {
                append(" Build/")
                append(it)
            }
            append(")")
        }
    }

    override fun getAppVersion(): String {
        return HostServerProvider.getPluginDataService().appVersion
    }

    override fun getUserAgent(): String {
        return krnUserAgent
    }

    override fun isAgreePrivacy(): Boolean {
        return HostServerProvider.getPluginDataService().isAgreePrivacy
    }

    override fun getProductName(): String {
        return HostServerProvider.getPluginDataService().kpn
    }

    override fun getVersionCode(): Int {
        return HostServerProvider.getPluginDataService().appVersionCode
    }

    override fun getPlatform(): String {
        return "ANDROID_PHONE"
    }

    override fun getDeviceId(): String {
        return Azeroth.get().commonParams.deviceId
    }

    override fun getGlobalId(): String {
        return Azeroth.get().commonParams.globalId
    }

    /**
     * Each call builds a new Gson. Characters such as < and > are written unescaped, and NaN or
     * Infinity are written instead of raising an error.
     */
    override fun getGson(): Gson {
        return GsonBuilder()
            .disableHtmlEscaping()
            .serializeSpecialFloatingPointValues()
            .create()
    }

    override fun getLocale(): String {
        // Gives only the language code, e.g. "en" for en_US, falling back to an empty string.
        return Locale.getDefault().language ?: ""
    }

    override fun getOaid(): String {
        return HostServerProvider.getPluginDataService().oaid
    }

    override fun isDebugMode(): Boolean {
        return BuildConfig.isDevelopEnable
    }

    override fun isReleaseMode(): Boolean {
        // Defined as the negation of debug mode, so exactly one of the two is true.
        return !isDebugMode()
    }

    override fun getProcessStartTime(): Long {
        return super.getProcessStartTime()
    }

    /**
     * Uses the application context rather than an activity, so the preferences are not tied to any
     * screen.
     */
    override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences {
        return ApiEnv.getAppContext().getSharedPreferences(name, mode)
    }

    override fun isLowPerformanceDevice(): Boolean {
        return super.isLowPerformanceDevice()
    }

}
