/*
 * Decides whether a bundle can run in this app by parsing the split versions it requires from its
 * filters JSON and checking them against the versions the host app reports.
 */
package com.kwai.kop.internal.kxb.compatibility

import com.kwai.kop.Kop
import com.kwai.kop.utils.kopGson
import com.kwai.kop.utils.kopLog
import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.utils.compareVersion

internal object SplitHelper {
    /**
     * Built once on first use from the app's name-to-version map, so later changes are not seen
     * and Kop.kopConfig must be ready before then.
     */
    val availableSplits: Map<String, SplitInfo> by lazy {
        Kop.kopConfig.appService.getFeatsVersion().mapValues { SplitInfo(it.key, it.value) }
    }

    fun isBundleCompatibleWithSplits(kxbBundleInfo: KxbBundleInfo): Boolean {
        val filtersInfo = kxbBundleInfo.bundle.mainBundle.filtersInfo
        if (filtersInfo.isNullOrEmpty()) {
            return true // 没有filtersInfo的bundle与当前版本兼容
        }
        // A parse failure yields an empty list, so malformed JSON counts as compatible.
        val splits: List<SplitInfo> = parseSplits(filtersInfo)
        if (splits.isEmpty()) {
            return true // 没有splits信息的bundle与当前版本兼容
        }
        if (availableSplits.isEmpty()) {
            return false // 当前没有可用的split，认为该bundle不兼容当前版本
        }
        // 有一个split版本不能兼容，就认为bundle不兼容当前版本
        return splits.all { split ->
            val splitName = split.name
            // A null or unknown name fails the check; otherwise compareVersion(available,
            // required) must be zero or more.
            availableSplits.containsKey(splitName)
                && compareVersion(availableSplits[splitName]!!.version, split.version) >= 0
        }
    }

    private fun parseSplits(jsonString: String) = try {
        kopGson.fromJson(jsonString, BundleCompatibilityFiltersConfig::class.java)
    } catch (t: Throwable) {
        kopLog.w("KwaiKxbSplitHelper", "parse filters config from json string failed: $jsonString", t)
        null
    }?.splits ?: emptyList()
}
