/*
 * Reports the outcome of every bundle load as a single stat event. Both the success and failure
 * paths start from one shared map holding the result flag, timing, platform, whether the request
 * was local-only, preload-cache use and the preload manager's last update time. Each path then
 * adds its own bundle fields and the current low-disk flag before handing the map to StatLogger
 * under the same event key. The result key is what separates the two cases: 1 for success, 0 for
 * failure.
 */
package com.kwai.kxb

import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.preload.KxbPreloadManager
import com.kwai.kxb.stat.StatLogger
import com.kwai.kxb.storage.clean.KxbDiskManager

object BundleLoadResultReporter {

    private const val KEY_BUNDLE_LOAD_RESULT = "kxb_v2_load_result"

    /**
     * Builds a fresh mutable map on each call so each caller can add its own keys without touching
     * another report. lastPreloadTime is read from KxbPreloadManager at call time, not passed in.
     */
    private fun buildCommonParam(
        isSuc: Int,
        onlyLocal: Boolean,
        bizType: PlatformType,
        startLoadTime: Long,
        endLoadTime: Long,
        isPreloadCacheUsed: Boolean
    ): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        map["result"] = isSuc
        map["onlyLocal"] = onlyLocal
        map["bizType"] = bizType
        map["lastPreloadTime"] = KxbPreloadManager.lastUpdateTime
        map["startTime"] = startLoadTime
        map["endTime"] = endLoadTime
        map["useCacheConfig"] = isPreloadCacheUsed
        return map
    }

    /**
     * Encodes the disk state as an integer, 1 in low-disk mode and 0 otherwise, so it fits the
     * Int-valued report map.
     */
    private fun getDiskMode(): Int {
        return if (KxbDiskManager.isInLowDiskMode()) {
            1
        } else {
            0
        }
    }

    /**
     * A failed load has no bundle info, so only the requested bundleId is added to the common
     * fields.
     */
    fun logFail(
        platformType: PlatformType,
        onlyLocal: Boolean,
        startLoadTime: Long,
        endLoadTime: Long,
        isPreloadCacheUsed: Boolean,
        bundleId: String
    ) {
        val map =
            buildCommonParam(
                0,
                onlyLocal,
                platformType,
                startLoadTime,
                endLoadTime,
                isPreloadCacheUsed
            )
        map["bundleId"] = bundleId
        map["low_disk_state"] = getDiskMode()
        StatLogger.logEvent(KEY_BUNDLE_LOAD_RESULT, map, true)
    }

    /**
     * A successful load adds cache type, id, version code and name, source and task id from the
     * loaded bundle's info.
     */
    fun logSuccess(
        platformType: PlatformType,
        onlyLocal: Boolean,
        startLoadTime: Long,
        endLoadTime: Long,
        isPreloadCacheUsed: Boolean,
        bundleInfo: KxbBundleInfo
    ) {
        val map =
            buildCommonParam(
                1,
                onlyLocal,
                platformType,
                startLoadTime,
                endLoadTime,
                isPreloadCacheUsed
            )
        map["cacheType"] = bundleInfo.cacheType
        map["bundleId"] = bundleInfo.bundleId
        map["bundleVersionCode"] = bundleInfo.versionCode
        map["bundleVersion"] = bundleInfo.versionName
        map["bundleSource"] = bundleInfo.source
        map["taskId"] = bundleInfo.taskId
        map["low_disk_state"] = getDiskMode()
        StatLogger.logEvent(KEY_BUNDLE_LOAD_RESULT, map, true)
    }
}
