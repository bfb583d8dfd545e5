/*
 * Reports the latest installed bundles of each requested platform as one stat event per platform.
 * For each type it queries the installed bundles, maps each to a KXLocalReportParams, serializes
 * the list with one shared Gson, and logs it under KEY. Empty results are skipped, and query
 * errors become warnings instead of being thrown.
 */
package com.kwai.kxb.update.log

import android.annotation.SuppressLint
import com.google.gson.GsonBuilder
import com.kwai.kxb.PlatformType
import com.kwai.kxb.service.kxbLog
import com.kwai.kxb.service.getStatService
import com.kwai.kxb.storage.queryLatestInstalledBundles

/**
 * Latest report V2 for local bundle config.
 *
 * Platform need to indicate.
 */
internal object LocalBundleReportManagerV2 {

    private const val KEY = "kxb_bundle_local_info_key"
    private val mGson = GsonBuilder().create()

    @SuppressLint("CheckResult")
    private fun reportLocalBundleInfoInner(type: PlatformType) {
        // The value returned by subscribe is discarded, which is why CheckResult is suppressed
        // above; the report cannot be cancelled from here.
        queryLatestInstalledBundles(type).map {
            it.map { config ->
                KXLocalReportParams(config.bundleId, config.versionCode, type)
            }
        }.subscribe({ configs ->
            if (configs.isEmpty()) {
                return@subscribe
            }
            // Produces a JSON array with one object per bundle, for example
            // [{"bundleId":"a","versionCode":3,"platform":...}].
            val reportJson = mGson.toJson(configs)
            getStatService().logEvent(KEY, reportJson)
        }, {
            kxbLog.w(String.format("上报【%s】埋点异常", KEY), it)
        })
    }

    /**
     * 上报本地Bundle配置
     */
    fun reportLocalBundleInfo(vararg mPlatformType: PlatformType) {
        // Each platform gets its own query and event. No arguments means nothing is reported, and
        // a repeated platform is reported twice.
        for (type in mPlatformType) {
            reportLocalBundleInfoInner(type)
        }
    }
}
