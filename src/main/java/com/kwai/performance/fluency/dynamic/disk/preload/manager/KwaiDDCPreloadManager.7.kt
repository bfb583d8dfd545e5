package com.kwai.performance.fluency.dynamic.disk.preload.manager

import com.google.gson.Gson
import com.kwai.async.Async
import com.kwai.performance.fluency.dynamic.disk.common.DDCSharedBridge
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCKeepPathData
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadControlConfig
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadDenyPolicyData
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCUsedPathData
import com.kwai.performance.monitor.base.MonitorBuildConfig
import com.velbeno.utility.KLogger
import com.velbeno.utility.TextUtils
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object KwaiDDCPreloadManager {

    private const val SP_PRELOAD_REUSE_POLICY_DATA_MAP_KEY = "DDCPreloadReusePolicyDataMap"
    private const val SP_WHITE_PATH_MAP_KEY = "DDCWhitePathMap"
    private const val SP_CUSTOM_WHITE_PATH_MAP_KEY = "DDCCustomWhitePathMap"
    private const val SP_GLOBAL_WHITE_PATH_MAP_KEY = "DDCGlobalWhitePathMap"
    private const val SP_ACTIVITY_PATH_MAP_KEY = "DDCActivityPathMap"
    private const val SP_MATCH_PATH_MAP_KEY = "DDCMatchPathMap"
    private const val SP_USED_PATH_MAP_KEY = "DDCUsedPathMap"
    private const val SP_OUT_OF_CONTROL_PATH_MAP_KEY = "DDCOutOfControlPath"
    private const val SP_PEOPLE_WHITE_PATH_MAP_KEY = "DDCPeopleWhitePathMap"
    private const val TAG = "KwaiDDCPreloadManager"

    /**
     * 人群标签，用作匹配名单路径的 ft
     */
    private var mPeopleTags = CopyOnWriteArrayList<String>()

    @Volatile
    private lateinit var sPreloadControlConfig: KwaiDDCPreloadControlConfig

    private val mGson = Gson()

    /**
     * 静态白名单路径
     */
    private var mWhiteKeepPathMap = ConcurrentHashMap<String, ConcurrentHashMap<String, CopyOnWriteArrayList<String>>>()

    /**
     * 动态白名单路径
     * Activity 路径，value 为过期时间(秒)
     */
    private var mActivityKeepPathMap = ConcurrentHashMap<String, Long>()

    /**
     * 匹配名单命中路径
     */
    private var mMatchKeepPathMap = ConcurrentHashMap<String, ConcurrentHashMap<String, Long>>()

    /**
     * 实时已用路径列表
     */
    private var mUsedKeepPathMap = ConcurrentHashMap<String, KwaiDDCUsedPathData>()

    /**
     * 不受控名单路径
     */
    private var mOutOfControlPaths = ConcurrentHashMap<String, Long>()

    /**
     * 动态自定义名单路径
     */
    private var customWhiteKeepPathMap = ConcurrentHashMap<String, KwaiDDCKeepPathData>()

    /**
     * 全局白名单路径
     */
    private var globalWhiteKeepPathMap = ConcurrentHashMap<String, CopyOnWriteArrayList<String>>()

    private var peopleWhiteKeepPathMap = ConcurrentHashMap<String, CopyOnWriteArrayList<String>>()

    /**
     * 保留路径表
     */
    private val keepPathMap = ConcurrentHashMap<String, Boolean>()

    private var sPeopleWhiteCachePathList = CopyOnWriteArrayList<String>()

    /**
     * 缓存复用拒绝策略表
     */
    private var sReuseDenyPolicyDataMap = ConcurrentHashMap<String, KwaiDDCPreloadDenyPolicyData>()

    /**
     * 将各保留路径表数据保存到sp
     */
    private fun saveKeepPathToSPBody() {
        // Each table is serialised and written in its own try block, so a failure on one table
        // does not stop the rest. apply() writes to disk asynchronously and reports no write error
        // here.
        try {
            val json = mGson.toJson(mWhiteKeepPathMap)
            DDCSharedBridge.PREFERENCES.edit().putString(
                SP_WHITE_PATH_MAP_KEY, json
            ).apply()
            KLogger.i(TAG, "[saveKeepPathToSP] save ft-biz white path to sp success, $json")
        } catch (e: Exception) {
            KLogger.w(TAG, "[saveKeepPathToSP] save ft-biz white path to sp error: ${e.message}")
        }

        try {
            val json = mGson.toJson(customWhiteKeepPathMap)
            DDCSharedBridge.PREFERENCES.edit().putString(
                SP_CUSTOM_WHITE_PATH_MAP_KEY, json
            ).apply()
            KLogger.i(TAG, "[saveKeepPathToSP] save custom white path to sp success, $json")
        } catch (e: Exception) {
            KLogger.w(
                TAG, "[saveKeepPathToSP] save custom white path to sp error: ${e.message}"
            )
        }

        try {
            val json = mGson.toJson(globalWhiteKeepPathMap)
            DDCSharedBridge.PREFERENCES.edit().putString(
                SP_GLOBAL_WHITE_PATH_MAP_KEY, json
            ).apply()
            KLogger.i(
                TAG, "[saveKeepPathToSP] save global white path to sp success, $json"
            )
        } catch (e: Exception) {
            KLogger.w(
                TAG, "[saveKeepPathToSP] save global white path to sp error: ${e.message}"
            )
        }
        try {
            val json = mGson.toJson(peopleWhiteKeepPathMap)
            DDCSharedBridge.PREFERENCES.edit().putString(
                SP_PEOPLE_WHITE_PATH_MAP_KEY, json
            ).apply()
            KLogger.i(
                TAG, "[saveKeepPathToSP] save people white path to sp success, $json"
            )
        } catch (e: Exception) {
            KLogger.w(
                TAG, "[saveKeepPathToSP] save people white path to sp error: ${e.message}"
            )
        }

        try {
            val json = mGson.toJson(mActivityKeepPathMap)
            DDCSharedBridge.PREFERENCES.edit().putString(
                SP_ACTIVITY_PATH_MAP_KEY, json
            ).apply()
            KLogger.i(TAG, "[saveKeepPathToSP] save activity path to sp success, $json")
        } catch (e: Exception) {
            KLogger.w(
                TAG, "[saveKeepPathToSP] save activity path to sp error: ${e.message}"
            )
        }

        try {
            val json = mGson.toJson(mMatchKeepPathMap)
            DDCSharedBridge.PREFERENCES.edit().putString(
                SP_MATCH_PATH_MAP_KEY, json
            ).apply()
            KLogger.i(TAG, "[saveKeepPathToSP] save match path to sp success, $json")
        } catch (e: Exception) {
            KLogger.w(TAG, "[saveKeepPathToSP] save match path to sp error: ${e.message}")
        }

        try {
            val json = mGson.toJson(mUsedKeepPathMap)
            DDCSharedBridge.PREFERENCES.edit().putString(
                SP_USED_PATH_MAP_KEY, json
            ).apply()
            KLogger.i(TAG, "[saveKeepPathToSP] save used path to sp success, $json")
        } catch (e: Exception) {
            KLogger.w(TAG, "[saveKeepPathToSP] save used path to sp error: ${e.message}")
        }

        try {
            val json = mGson.toJson(mOutOfControlPaths)
            DDCSharedBridge.PREFERENCES.edit().putString(
                SP_OUT_OF_CONTROL_PATH_MAP_KEY, json
            ).apply()
            KLogger.i(TAG, "[saveKeepPathToSP] save out of control path to sp success, $json")
        } catch (e: Exception) {
            KLogger.w(
                TAG, "[saveKeepPathToSP] save out of control path to sp error: ${e.message}"
            )
        }

    }

    /**
     * 异步保存缓存复用策略数据到sp
     */
    private fun saveReusePolicyDataToSP() {
        // Runs on a background thread. The count and the JSON are taken from the live concurrent
        // map, so entries added during the write may show in one and not the other.
        Async.execute {
            var count = 0
            // The count is the total number of policies across all entries, used only for the log
            // line.
            sReuseDenyPolicyDataMap.forEach {
                count += it.value.policyMap.size
            }

            try {
                val jsonStr = mGson.toJson(sReuseDenyPolicyDataMap)
                DDCSharedBridge.PREFERENCES.edit().putString(
                    SP_PRELOAD_REUSE_POLICY_DATA_MAP_KEY, jsonStr
                ).apply()
                KLogger.i(
                    TAG, "[saveReusePolicyDataToSP] save reuse policy data to sp success! " +
                            "count: $count, data: $jsonStr"
                )
            } catch (e: Throwable) {
                KLogger.w(TAG, "[saveReusePolicyDataToSP] save failed! exception message: ${e.message}")
            }
        }
    }

    /**
     * 根据产品名设置默认人群标签
     */
    private fun setDefaultPeopleTag() {
        KLogger.i(TAG, "[setDefaultPeopleTag] cur product: ${MonitorBuildConfig.PRODUCT_NAME}")
        // Only the product name "com.smile.gifmaker" gets the GROWTH tag; every other product gets
        // SOCIAL. FEED is always included. The whole list is replaced rather than merged.
        mPeopleTags = if (MonitorBuildConfig.PRODUCT_NAME == "com.smile.gifmaker") {
            CopyOnWriteArrayList<String>(listOf("FEED", "GROWTH"))
        } else {
            CopyOnWriteArrayList<String>(listOf("FEED", "SOCIAL"))
        }
    }

    /**
     * 从sp中读出缓存路径数据展开至缓存表
     */
    private fun setKeepPathFromSPBody() {
        // Maps each ft and biz key to the white paths configured for it. This is used to drop
        // saved static white paths that are no longer configured.
        val ftBizMap = HashMap<String, List<String>>()

        // sPreloadControlConfig is lateinit. Reading it before the config has been assigned throws
        // UninitializedPropertyAccessException, and that is not caught here.
        sPreloadControlConfig.ftControlConfigs.forEach { (ft, ftCfg) ->
            ftCfg.bizConfigs.forEach { (biz, bizCfg) ->
                if (bizCfg.whitePaths.isNotEmpty()) {
                    val ftBiz = generateFtBiz(ft, biz)
                    ftBizMap[ftBiz] = bizCfg.whitePaths
                }
            }
        }

        // With no white paths configured for any ft and biz, the saved static white list is not
        // read at all. It is then overwritten by the empty in-memory map when the data is saved at
        // the end.
        if (ftBizMap.isNotEmpty()) {
            val value1 = DDCSharedBridge.PREFERENCES.getString(SP_WHITE_PATH_MAP_KEY, "")
            if (!TextUtils.isEmpty(value1)) {
                // Each stored table is parsed inside its own try block. A corrupt or unparsable
                // entry only skips that one table, and the other tables still load.
                try {
                    val dataType = KwaiDDCPreloadManagerSetKeepPathFromSPWhitePathMapFromSPClosure1x1().type
                    val savedFtBizWhitePathMap: Map<String, Map<String, List<String>>> =
                        mGson.fromJson(value1, dataType)
                    savedFtBizWhitePathMap.forEach { (savedFtBiz, savedWhitePaths) ->
                        savedWhitePaths.forEach { (path, pathList) ->
                            val whiteList = ftBizMap[savedFtBiz]
                            // A saved path is restored only if the current config still lists it
                            // for the same ft and biz. Paths removed from the config drop out
                            // here.
                            if (null != whiteList && whiteList.contains(path)) {
                                updateWhitePathMap(savedFtBiz, path, pathList)
                            }
                        }
                    }
                } catch (e: Exception) {
                    KLogger.w(
                        TAG, "[setKeepPathFromSP] parse mWhiteKeepPathMap error: ${e.message}"
                    )
                }
            }
        }

        // Every expiry check below compares against this one value, taken once in seconds.
        // Activity expiry times and match, used and custom times are in seconds; out-of-control
        // times are in milliseconds and are divided by 1000 before they are compared.
        val currentTimeSeconds = System.currentTimeMillis() / 1000

        val valueActivity = DDCSharedBridge.PREFERENCES.getString(SP_ACTIVITY_PATH_MAP_KEY, "")
        if (!TextUtils.isEmpty(valueActivity)) {
            try {
                val dataType = KwaiDDCPreloadManagerSetKeepPathFromSPActivityPathMapFromSPClosure1x1().type
                val activityKeepPathMap: Map<String, Long> = mGson.fromJson(valueActivity, dataType)
                activityKeepPathMap.forEach { (t, t2) ->
                    if (t2 > currentTimeSeconds && !mActivityKeepPathMap.containsKey(t)) {
                        mActivityKeepPathMap[t] = t2
                        // Each restored path is registered in keepPathMap with value false. Every
                        // restore branch below does the same, so keepPathMap holds every path kept
                        // from storage.
                        keepPathMap[t] = false
                    }
                }
            } catch (e: Exception) {
                KLogger.w(
                    TAG, "[setKeepPathFromSP] parse mActivityKeepPathMap error: ${e.message}"
                )
            }
        }

        // Day limit converted to seconds, e.g. 7 days gives 7 * 86400 = 604800 s. A limit of zero
        // or less means no expiry: the used, out-of-control and custom entries are all kept, and
        // match entries are copied without filtering.
        val limit = 86400L * sPreloadControlConfig.invalidListExpiredDayLimit
        KLogger.i(
            TAG,
            "[setKeepPathFromSP][setConfig] invalid days: ${sPreloadControlConfig.invalidListExpiredDayLimit}," +
                "  expired limit :$limit s"
        )
        val valueMatch = DDCSharedBridge.PREFERENCES.getString(SP_MATCH_PATH_MAP_KEY, "")
        if (!TextUtils.isEmpty(valueMatch)) {
            try {
                val dataType = KwaiDDCPreloadManagerSetKeepPathFromSPMathPathMapFromSPClosure1x1().type
                val matchKeepPathMap: Map<String, Map<String, Long>> = mGson.fromJson(valueMatch, dataType)
                // Only the people tags held right now are restored, so saved hits under any other
                // tag are dropped on this load. They are lost for good once the data is saved
                // again at the end.
                if (mPeopleTags.isNotEmpty()) {
                    for (ft in mPeopleTags) {
                        val pathMap = matchKeepPathMap[ft]
                        if (null != pathMap) {
                            val validPathMap = HashMap<String, Long>()
                            // Filtering only happens when expiry is enabled in the config and the
                            // limit is positive. Otherwise every saved hit for the tag is
                            // restored.
                            if (sPreloadControlConfig.enableMatchListExpired && limit > 0) {
                                pathMap.forEach { (t, t2) ->
                                    // 过期的命中路径忽略
                                    if (currentTimeSeconds - t2 <= limit) {
                                        validPathMap[t] = t2
                                    }
                                }
                            } else {
                                validPathMap.putAll(pathMap)
                            }

                            // A tag whose hits have all expired is not added at all, rather than
                            // added as an empty map.
                            if (validPathMap.isNotEmpty()) {
                                updateMatchKeepPathMap(ft, validPathMap)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                KLogger.w(
                    TAG, "[setKeepPathFromSP] parse mMatchKeepPathMap error: ${e.message}"
                )
            }
        }

        val valueUsed = DDCSharedBridge.PREFERENCES.getString(SP_USED_PATH_MAP_KEY, "")
        if (!TextUtils.isEmpty(valueUsed)) {
            try {
                val dataType = KwaiDDCPreloadManagerSetKeepPathFromSPUsedPathMapFromSPClosure1x1().type
                val usedKeepPathMap: Map<String, KwaiDDCUsedPathData> = mGson.fromJson(valueUsed, dataType)
                usedKeepPathMap.forEach { (t, pathData) ->
                    // 有效期不大于0时都有效，直接使用缓存数据
                    if (limit > 0 && currentTimeSeconds - pathData.lastAccessTime > limit) {
                        // 过期路径数据忽略
                    } else {
                        mUsedKeepPathMap[t] = pathData
                        keepPathMap[t] = false
                    }
                }
            } catch (e: Exception) {
                KLogger.e(
                    TAG, "[setKeepPathFromSP] parse mUsedKeepPathMap error: ${e.message}"
                )
            }
        }

        val valueControlPath = DDCSharedBridge.PREFERENCES.getString(SP_OUT_OF_CONTROL_PATH_MAP_KEY, "")
        if (!TextUtils.isEmpty(valueControlPath)) {
            try {
                val dataType = KwaiDDCPreloadManagerSetKeepPathFromSPOutOfControlPathsClosure1x1().type
                val controlPathMap: Map<String, Long> = mGson.fromJson(valueControlPath, dataType)
                if (controlPathMap.isNotEmpty()) {
                    controlPathMap.forEach { (t, sharedTime) ->
                        if (limit > 0) {
                            // 记录时间为毫秒，换算为秒后判断是否过期
                            val duration = currentTimeSeconds - (sharedTime / 1000)
                            if (duration <= limit) {
                                mOutOfControlPaths[t] = sharedTime
                                keepPathMap[t] = false
                            }
                        } else {
                            mOutOfControlPaths[t] = sharedTime
                            keepPathMap[t] = false
                        }
                    }
                }
            } catch (e: Exception) {
                KLogger.e(
                    TAG, "[setKeepPathFromSP] parse mOutOfControlPaths error: ${e.message}"
                )
            }
        }

        // 自定义名单列表读取
        val valueCustomPathMap = DDCSharedBridge.PREFERENCES.getString(SP_CUSTOM_WHITE_PATH_MAP_KEY, "")
        if (!TextUtils.isEmpty(valueCustomPathMap)) {
            try {
                val dataType = KwaiDDCPreloadManagerSetKeepPathFromSPCustomWhitePathMapClosure1x1().type
                val savedCustomWhitePathMap: Map<String, KwaiDDCKeepPathData> =
                    mGson.fromJson(valueCustomPathMap, dataType)
                if (savedCustomWhitePathMap.isNotEmpty()) {
                    savedCustomWhitePathMap.forEach { (path, pathData) ->
                        // 有效期不大于0时都有效，直接使用缓存数据
                        if (limit > 0 && currentTimeSeconds - pathData.preloadTimeSeconds > limit) {
                            // 过期路径数据忽略
                        } else {
                            customWhiteKeepPathMap[path] = pathData
                            keepPathMap[path] = false
                        }
                    }
                }
            } catch (e: Exception) {
                KLogger.e(
                    TAG, "[setKeepPathFromSP] parse customWhiteKeepPathMap error: ${e.message}"
                )
            }
        }

        // 全局白名单列表读取
        val valueGlobalPathMap = DDCSharedBridge.PREFERENCES.getString(SP_GLOBAL_WHITE_PATH_MAP_KEY, "")
        if (!TextUtils.isEmpty(valueGlobalPathMap)) {
            try {
                val dataType = KwaiDDCPreloadManagerSetKeepPathFromSPGlobalWhitePathMapClosure1x1().type
                val savedGlobalWhitePathMap: Map<String, List<String>> =
                    mGson.fromJson(valueGlobalPathMap, dataType)
                if (savedGlobalWhitePathMap.isNotEmpty()) {
                    // Global entries are restored only for biz keys still in the config's global
                    // whitelist. An empty whitelist restores none.
                    if (sPreloadControlConfig.globalWhitelist.isNotEmpty()) {
                        savedGlobalWhitePathMap.forEach { (biz, pathList) ->
                            if (sPreloadControlConfig.globalWhitelist.contains(biz)) {
                                updateGlobalWhitePathMap(biz, pathList)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                KLogger.e(
                    TAG, "[setKeepPathFromSP] parse globalWhiteKeepPathMap error: ${e.message}"
                )
            }
        }

        // 指定人群名单列表读取
        val valuePeopleWhitePathMap = DDCSharedBridge.PREFERENCES.getString(SP_PEOPLE_WHITE_PATH_MAP_KEY, "")
        if (!TextUtils.isEmpty(valuePeopleWhitePathMap)) {
            try {
                val dataType = KwaiDDCPreloadManagerSetKeepPathFromSPPeopleWhitePathMapClosure1x1().type
                val savedPeopleWhitePathMap: Map<String, List<String>> =
                    mGson.fromJson(valuePeopleWhitePathMap, dataType)
                if (savedPeopleWhitePathMap.isNotEmpty()) {
                    // People-list entries come back only when people-list control is enabled and
                    // the biz is in the people white cache list. That list must be filled before
                    // this method runs, or nothing is restored.
                    if (sPreloadControlConfig.enablePeopleListControl && sPeopleWhiteCachePathList.isNotEmpty()) {
                        savedPeopleWhitePathMap.forEach { (biz, pathList) ->
                            if (sPeopleWhiteCachePathList.contains(biz)) {
                                updatePeopleWhitePathMap(biz, pathList)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                KLogger.e(
                    TAG, "[setKeepPathFromSP] parse peopleWhiteKeepPathMap error: ${e.message}"
                )
            }
        }


        if (sPreloadControlConfig.enablePrintLog) {
            KLogger.i(TAG, "[setKeepPathFromSP] keep path set: ${mGson.toJson(keepPathMap.keys)}")
        }

        // 变更后重新保存到sp中
        saveKeepPathToSP()
    }
}
