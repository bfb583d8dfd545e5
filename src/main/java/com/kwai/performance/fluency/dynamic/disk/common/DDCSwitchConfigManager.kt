/*
 * Loads and caches the dynamic disk-cache configuration for this module. Each getter reads a JSON
 * string from DDCSharedBridge.PREFERENCES on first use, parses it with Gson and keeps the result,
 * or a default, in a private field for later calls. updateConfig copies the current switch values
 * into those preferences, so it only affects getters that have not loaded yet. Only setConfig
 * replaces the main CacheConfig and drops the path set and per-path cache built from it.
 * getPathConfig checks a root path against getPathSet, finds it in the custom path list and merges
 * it with the global CacheConfig, where mergePathConfig can lower limits using tag scores from
 * getUserLikeMap interpolated by getFactorAndConstant.
 */
package com.kwai.performance.fluency.dynamic.disk.common

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kwai.performance.fluency.dynamic.disk.cache.cleaner.DDCCacheCleanConfig
import com.kwai.performance.fluency.dynamic.disk.cache.model.CacheConfig
import com.kwai.performance.fluency.dynamic.disk.cache.model.DDCCacheCleanWhiteListConfig
import com.kwai.performance.fluency.dynamic.disk.cache.model.DDCFilePathTrackerConfig
import com.kwai.performance.fluency.dynamic.disk.cache.model.PathConfig
import com.kwai.performance.fluency.dynamic.disk.cache.model.ScoreLimitEntry
import com.kwai.performance.fluency.dynamic.disk.cache.socompress.SoCompressConfig
import com.kwai.performance.fluency.dynamic.disk.cache.suppressor.DDCCacheSuppressConfig
import com.kwai.performance.fluency.dynamic.disk.cache.utils.DDCCacheUtils
import com.kwai.performance.fluency.dynamic.disk.preload.manager.KwaiDDCPreloadManager
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadControlConfig
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCUserLikeData
import com.kwai.performance.monitor.base.MonitorBuildConfig
import com.kwai.sdk.switchconfig.SwitchConfigManager
import com.velbeno.utility.KLogger
import com.velbeno.utility.SystemUtil
import com.velbeno.utility.TextUtils
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.min

/**
 * All state lives at object level, so each cache is shared by every caller in the process and is
 * filled by whichever call reaches it first.
 */
object DDCSwitchConfigManager {

    private const val TAG = "DDCSwitchConfigManager"
    /**
     * For each of these configs the preference key and the switch key are the same string:
     * updateConfig stores a switch's value under its own name and the matching getter reads it
     * back from preferences.
     */
    const val KEY_DISK_CACHE_CONFIG = "AndroidDynamicDiskCacheConfig"
    private const val KEY_DISK_CACHE_CLEAN_CONFIG = "AndroidDynamicDiskCacheCleanConfig"
    private const val KEY_DISK_CACHE_CLEAN_WHITE_LIST = "AndroidDynamicDiskCacheCleanWhiteList"
    private const val KEY_DISK_SUPPRESS_CONFIG = "AndroidDynamicDiskSuppressConfig"
    private const val KEY_SO_COMPRESS_CONFIG = "AndroidDynamicSoCompressConfig"
    private const val KEY_DISK_CACHE_HOOK_WHITE_LIST = "AndroidDynamicDiskCacheHookWhiteList"
    private const val KEY_DISK_FILE_PATH_TRACKER_CONFIG =
        "AndroidDynamicDiskFilePathTrackerConfig"
    const val SWITCH_KEY_DDC_PRELOAD = "AndroidDDCPreloadControlConfig"
    const val SWITCH_KEY_DDC_PRELOAD_PEOPLE_LIST = "AndroidDDCPreloadPeopleListConfig"

    /**
     * Keys inside a tag's entry of PathConfig.ftScoreLimit that select the score list for each
     * limit that mergePathConfig adjusts.
     */
    private const val EXPIRED_DAY_LIMIT = "expiredDayLimit"
    private const val DISK_CACHE_SIZE_LIMIT = "diskCacheSizeLimit"
    /**
     * Preference key of the string set of extra paths that CustomPathSet.contains appends to and
     * getPathSet reads back.
     */
    private const val DDC_EXTRA_PATHS = "ddc_extra_paths"

    /**
     * 高频方法调用时做缓存
     */
    private val DEFAULT_CACHE_CONFIG = CacheConfig(enable = false)
    /**
     * Null means not loaded yet; getConfig fills it and setConfig overwrites it.
     */
    private var _config: CacheConfig? = null
    /**
     * Built from _config by getPathSet; setConfig nulls it so the next call rebuilds it.
     */
    private var _pathSet: CustomPathSet? = null
    private val DEFAULT_CLEAN_WHITE_LIST = DDCCacheCleanWhiteListConfig()
    /**
     * Loaded once by getCleanWhiteList, with the path placeholders already replaced.
     */
    private var _cleanWhiteList :List<String>? =null

    private val DEFAULT_SUPPRESS_CONFIG = DDCCacheSuppressConfig()
    private var _suppressConfig: DDCCacheSuppressConfig? = null

    private val DEFAULT_SO_COMPRESS_CONFIG = SoCompressConfig()
    private var _soCompressConfig: SoCompressConfig? = null

    private val DEFAULT_CACHE_CLEAN_CONFIG = DDCCacheCleanConfig()
    private var _cacheCleanConfig: DDCCacheCleanConfig? = null


    private var _filePathTrackerConfig: DDCFilePathTrackerConfig? = null
    private val DEFAULT_FILE_PATH_TRACKER_CONFIG = DDCFilePathTrackerConfig()

    private val DEFAULT_PATH_CONFIG = PathConfig()

    /**
     * Compiled once by getHookWhiteRegex from the stored JSON list of strings.
     */
    private var _hookWriteRegex: List<Regex>? = null

    /**
     * Tag-to-score map read once by getUserLikeMap and used by mergePathConfig.
     */
    private var _userLikeMap: Map<String, Float>? = null

    // 允许的最大访问时间差，-1 表示未开启 hook 监控
    var maxAllowedAccessDelta: Long = -1


    /**
     * Resolved PathConfig per root path, filled by getPathConfig and setPathConfig and cleared by
     * setConfig.
     */
    private val mPathConfigMap = ConcurrentHashMap<String, PathConfig>()

    /**
     * 将单个分数限制条目转换为实际的因子和常量值。
     *
     * @param scoreInput 当前分数。
     * @param limitList  分数限制列表。
     * @return 一个Pair, 包含计算得到的因子和常量。
     */
    private fun getFactorAndConstant(
        scoreInput: Float,
        limitList: List<ScoreLimitEntry>
    ): Pair<Float, Float> {
        // Factor 1 and constant 0 make mergePathConfig compute ceil(1 * limit + 0), which leaves
        // the limit as it was.
        if (limitList.isEmpty()) {
            // 如果没有可用的限制条目，返回无操作的默认值。
            return Pair(1.0f, 0.0f)
        }

        // 按分数排序。
        val sortedList = limitList.sortedBy { it.score }

        // 稳健性检查：对负分数进行截断处理。
        val score = if (scoreInput <= 0.0f) 0.0f else scoreInput

        // The edges are taken after sorting, so minEdge is the lowest entry score and maxEdge the
        // highest.
        val minEdge = sortedList.first().score
        val maxEdge = sortedList.last().score

        var leftItem: ScoreLimitEntry? = null
        var rightItem: ScoreLimitEntry? = null
        // One pass picks leftItem as the highest entry below the score and rightItem as the lowest
        // entry above it. The return inside forEach is a non-local return from
        // getFactorAndConstant itself.
        sortedList.forEach {
            // 分数与某个条目相同时直接使用该条目的值。
            if (abs(it.score - score) < 0.0001f) {
                return Pair(it.factor, it.constant)
            }
            when {
                it.score < score && (leftItem == null || it.score >= leftItem!!.score) -> {
                    if (it.score < 0.0f) it.score = 0.0f
                    leftItem = it
                }

                it.score > score && (rightItem == null || it.score <= rightItem!!.score) -> rightItem =
                    it

                else -> {}
            }
        }

        // 情况 1：分数在范围内，使用插值。
        if (leftItem != null && rightItem != null) {
            val leftLimit = leftItem!!.score
            val rightLimit = rightItem!!.score
            // Linear interpolation. With entries (score 0.2, factor 1.0, constant 0) and (0.6,
            // 0.5, 10) and a score of 0.4, ratio is 0.5, so the factor is 0.75 and the constant is
            // 5. The divisor cannot be zero because leftLimit is below the score and rightLimit is
            // above it.
            val ratio = (score - leftLimit) / (rightLimit - leftLimit)

            val finalFactor =
                leftItem!!.factor + (rightItem!!.factor - leftItem!!.factor) * ratio
            val finalConstant =
                leftItem!!.constant + (rightItem!!.constant - leftItem!!.constant) * ratio
            return Pair(finalFactor, finalConstant)
        }

        // 情况 2：分数在下限之下或等于该下限。
        // 应用第一个条目的值（对应于最低分数限制）。
        if (score <= minEdge) {
            // Reached when no entry lies below the score, e.g. a score of 0.1 with a lowest entry
            // of 0.2, so leftItem stays null.
            val firstEntry = sortedList.first()
            return Pair(firstEntry.factor, firstEntry.constant)
        }

        // 情况 3：分数在最后一个（最高）限制之上或等于该限制。
        // 应用最后一个条目的值（对应于最高分数限制）。
        if (score >= maxEdge) {
            // Reached when no entry lies above the score, e.g. a score of 0.9 with a highest entry
            // of 0.6.
            val lastEntry = sortedList.last()
            return Pair(lastEntry.factor, lastEntry.constant)
        }

        // 回退：如果意外发生（例如，leftItem 为空或 rightItem 为空，
        // 但根据前面的检查不应发生，即 score > minEdge && score < maxEdge）。
        // 这应该是不可达的，但作为一个安全网，返回无操作值。
        return Pair(1.0f, 0.0f)
    }

    /**
     * Each field takes the local value when set and otherwise the global CacheConfig value. The
     * exceptions are diskCacheSizeLimit, storageType and enableSingleAccessKey, which fall back to
     * 0, 0 and false, and ftList, ftScoreLimit, lowestSupportAppVersion and compressBlackList,
     * which come only from local.
     */
    private fun mergePathConfig(global: CacheConfig, local: PathConfig?): PathConfig {
        val expiredDayLimit = local?.expiredDayLimit ?: global.expiredDayLimit
        val diskCacheSizeLimit = local?.diskCacheSizeLimit ?: 0L

        val ftScoreList = local?.ftList
        var mergeExpiredDayLimit = expiredDayLimit
        var mergeCacheLimit = diskCacheSizeLimit

        // Tag scaling runs only when local is present, both base limits are non-zero, and local
        // names tags with score tables. Otherwise the base limits pass through unchanged.
        if (local != null && expiredDayLimit != 0 && diskCacheSizeLimit != 0L && !ftScoreList.isNullOrEmpty() && local.ftScoreLimit != null) {
            val ftScoreLimit = local.ftScoreLimit!!
            // Each tag is scaled from the base limits, not from the running result, and min keeps
            // the tightest value over all tags. The result therefore never exceeds the base
            // limits.
            for (key in ftScoreList) {
                // 代表用户喜好的Tag
                if (getUserLikeMap().containsKey(key)) {
                    val ftValue = getUserLikeMap()[key] ?: continue
                    val ftScoreLimitMap = ftScoreLimit[key] ?: continue
                    val diskCacheSizeLimitFtScoreList =
                        ftScoreLimitMap[DISK_CACHE_SIZE_LIMIT]?.sortedBy { it.score } ?: continue
                    val expiredDayLimitFtScoreList =
                        ftScoreLimitMap[EXPIRED_DAY_LIMIT]?.sortedBy { it.score } ?: continue

                    // 获取因子和常量
                    val (diskCacheSizeLimitFactor, diskCacheSizeLimitConstant) = getFactorAndConstant(
                        ftValue,
                        diskCacheSizeLimitFtScoreList
                    )
                    val (expiredDayLimitFactor, expiredDayLimitConstant) = getFactorAndConstant(
                        ftValue,
                        expiredDayLimitFtScoreList
                    )
                    // Example: a base size of 1000 with factor 0.8 and constant 10 gives
                    // ceil(810.0) = 810, and min with the running 1000 keeps 810. A second tag
                    // giving 900 would leave it at 810.
                    mergeCacheLimit = min(
                        ceil(diskCacheSizeLimitFactor * diskCacheSizeLimit + diskCacheSizeLimitConstant).toLong(),
                        mergeCacheLimit
                    )
                    // Expiry days follow the same rule, and ceil rounds any fractional day up:
                    // factor 0.5 on 5 days with constant 0 gives ceil(2.5) = 3.
                    mergeExpiredDayLimit = min(
                        ceil(expiredDayLimitFactor * expiredDayLimit + expiredDayLimitConstant).toInt(),
                        mergeExpiredDayLimit
                    )
                }
            }
        }

        return PathConfig(
            enableClearCache = local?.enableClearCache ?: global.enableClearCache,
            enableCleanTriggerThreshold = local?.enableCleanTriggerThreshold
                ?: global.enableCleanTriggerThreshold,
            enableCompressCache = local?.enableCompressCache ?: global.enableCompressCache,
            diskCacheSizeLimit = mergeCacheLimit,
            expiredDayLimit = mergeExpiredDayLimit,
            cleanTriggerThresholdFactor = local?.cleanTriggerThresholdFactor
                ?: global.cleanTriggerThresholdFactor,
            enableReportCacheStatis = local?.enableReportCacheStatis
                ?: global.enableReportCacheStatis,
            enableReportCacheCleanStatis = local?.enableReportCacheCleanStatis
                ?: global.enableReportCacheCleanStatis,
            cleanTriggerThresholdTimeInterval = local?.cleanTriggerThresholdTimeInterval
                ?: global.cleanTriggerThresholdTimeInterval,
            scanCacheRootpathTimeInterval = local?.scanCacheRootpathTimeInterval
                ?: global.scanCacheRootpathTimeInterval,
            statisKeyAccessTimestampInterval = local?.statisKeyAccessTimestampInterval
                ?: global.statisKeyAccessTimestampInterval,
            statisKeyAccessCountSampleFactor = local?.statisKeyAccessCountSampleFactor
                ?: global.statisKeyAccessCountSampleFactor,
            trimExpiredCacheToLimitSizeFactor = local?.trimExpiredCacheToLimitSizeFactor
                ?: global.trimExpiredCacheToLimitSizeFactor,
            storageType = local?.storageType ?: 0,
            statisCacheKeyCount = local?.statisCacheKeyCount ?: global.statisCacheKeyCount,
            ftList = local?.ftList,
            ftScoreLimit = local?.ftScoreLimit,
            cleanOnBackgroundTimeInterval = local?.cleanOnBackgroundTimeInterval
                ?: global.cleanOnBackgroundTimeInterval,
            trimExpiredCacheToMinLimitSize = local?.trimExpiredCacheToMinLimitSize
                ?: global.trimExpiredCacheToMinLimitSize,
            lowestSupportAppVersion = local?.lowestSupportAppVersion,
            reportCacheCleanReasonSampleFactor = local?.reportCacheCleanReasonSampleFactor
                ?: global.reportCacheCleanReasonSampleFactor,
            enableReportCleandKeyStatis = local?.enableReportCleandKeyStatis
                ?: global.enableReportCleandKeyStatis,
            compressBlackList = local?.compressBlackList,
            enableSingleAccessKey = local?.enableSingleAccessKey ?: false
        )
    }

    fun enable(): Boolean {
        return getConfig().enable
    }

    /**
     * Goes through CustomPathSet.contains, so a hit on a gdata-mapped path can also add that path
     * to the set and persist it.
     */
    fun enableForRootPath(path: String): Boolean {
        return getConfig().enable && getPathSet().contains(path)
    }

    /**
     * True once maxAllowedAccessDelta has been set to anything other than -1.
     */
    fun enableHookMonitor(): Boolean {
        return maxAllowedAccessDelta != -1L
    }


    fun getCacheCleanConfig(): DDCCacheCleanConfig {
        // Loaded once. The stored string defaults to empty, and Gson returns null for empty input,
        // so an unset key falls back to DEFAULT_CACHE_CLEAN_CONFIG. The parse is not wrapped in
        // try, so a malformed value reaches the caller as Gson's exception and leaves the field
        // null for the next call.
        if (_cacheCleanConfig == null) {
            val jsonElement: String? =
                DDCSharedBridge.PREFERENCES.getString(KEY_DISK_CACHE_CLEAN_CONFIG,"")
            var config: DDCCacheCleanConfig? = if (jsonElement != null) {
                DDCCacheUtils.gson.fromJson(
                    jsonElement,
                    DDCCacheCleanConfig::class.java
                )
            } else {
                null
            }

            _cacheCleanConfig = if (config == null) {
                DEFAULT_CACHE_CLEAN_CONFIG
            } else {
                config
            }
        }
        return _cacheCleanConfig!!
    }

   fun getCleanWhiteList():List<String>{
        // Any exception while reading or parsing gives an empty list, while a missing value or
        // missing paths give the default paths. Either way, the result passes through
        // DDCCacheUtils.replaceAllPath with the /innerPackage and /sdCardPackage placeholders and
        // the bridge's INNER_PATH and SDCARD_PATH.
        if (_cleanWhiteList==null){

            val whiteList :List<String>? = try {
                val jsonElement: String? =
                    DDCSharedBridge.PREFERENCES.getString(KEY_DISK_CACHE_CLEAN_WHITE_LIST,"")
                var config: DDCCacheCleanWhiteListConfig? = if (jsonElement != null) {
                    DDCCacheUtils.gson.fromJson(
                        jsonElement,
                        DDCCacheCleanWhiteListConfig::class.java
                    )
                } else {
                    null
                }
                config?.paths?: DEFAULT_CLEAN_WHITE_LIST.paths
            } catch (e: Exception) {
                emptyList()
            }
            _cleanWhiteList = DDCCacheUtils.replaceAllPath(
                whiteList, "/innerPackage", DDCSharedBridge.INNER_PATH,
                "/sdCardPackage", DDCSharedBridge.SDCARD_PATH
            )
        }
        return _cleanWhiteList!!
    }

    fun getConfig(): CacheConfig {
        // Catches Throwable, so any read or parse failure ends in DEFAULT_CACHE_CONFIG. That
        // default has enable set to false, which turns off enable, enableForRootPath and
        // getPathConfig's lookup.
        if (_config == null) {
            var config: CacheConfig? = try {

                    val jsonElement: String? =
                        DDCSharedBridge.PREFERENCES.getString(KEY_DISK_CACHE_CONFIG,"")

                    jsonElement?.let { DDCCacheUtils.gson.fromJson(it, CacheConfig::class.java) }

            } catch (e: Throwable) {
                DEFAULT_CACHE_CONFIG
            }
            _config = config ?: DEFAULT_CACHE_CONFIG
        }
        return _config!!
    }

    /**
     * Drops the path set and every cached or setPathConfig-supplied PathConfig, so they rebuild
     * from the new value. The other getters' caches are not touched.
     */
    fun setConfig(config: CacheConfig) {
        _config = config
        _pathSet = null
        mPathConfigMap.clear()
    }

    fun getCustomPathConfigList(): List<Map<String, PathConfig>> {
        return getConfig().customPathConfigList
    }

    /**
     * getPathConfig uses this value only after its enable and path set checks pass, and it lasts
     * until the next setConfig.
     */
    fun setPathConfig(path: String, pathConfig: PathConfig) {
        mPathConfigMap[path] = pathConfig
    }

    fun getFilePathTrackerConfig(): DDCFilePathTrackerConfig {
        // Follows the same load pattern as getCacheCleanConfig: a missing or empty value gives the
        // default, and no try guards the parse.
        if (_filePathTrackerConfig == null) {
            val jsonElement: String? =
                DDCSharedBridge.PREFERENCES.getString(KEY_DISK_FILE_PATH_TRACKER_CONFIG,"")
            var config: DDCFilePathTrackerConfig? = if (jsonElement != null) {
                DDCCacheUtils.gson.fromJson(
                    jsonElement,
                    DDCFilePathTrackerConfig::class.java
                )
            } else {
                null
            }

            _filePathTrackerConfig = config ?: DEFAULT_FILE_PATH_TRACKER_CONFIG
        }
        return _filePathTrackerConfig?:DEFAULT_FILE_PATH_TRACKER_CONFIG
    }

    /**
     * 返回自定义 Set, 开启兼容 Gdata 路径逻辑
     */
    fun getPathSet(): Set<String> {
        // Built once per config. Each configured path is normalised through
        // DDCCacheUtils.replacePathForDisk. With enableSwapPath on, its replaceStorageGdata form
        // is added too when that form was recorded earlier under DDC_EXTRA_PATHS.
        if (_pathSet == null) {
            val set = mutableSetOf<String>()
            // Android requires the set returned by getStringSet to be left unmodified, so it is
            // only read here.
            val extraPaths =
                DDCSharedBridge.PREFERENCES.getStringSet(DDC_EXTRA_PATHS, emptySet()) ?: emptySet()
            getCustomPathConfigList().forEach {
                // Only the first PathConfig of each map is checked for the version gate. This is a
                // plain string comparison, so the entry is skipped whenever the required version
                // sorts above the running version name.
                val lowestSupportAppVersion = it.values.first().lowestSupportAppVersion
                if (lowestSupportAppVersion != null && lowestSupportAppVersion > MonitorBuildConfig.VERSION_NAME) {
                    return@forEach
                }
                it.keys.forEach { originPath ->
                    val path = DDCCacheUtils.replacePathForDisk(originPath)
                    if (getConfig().enableSwapPath && extraPaths.isNotEmpty()) {
                        val gdataPath = DDCCacheUtils.replaceStorageGdata(path)
                        if (extraPaths.contains(gdataPath)) {
                            set.add(gdataPath)
                        }
                    }
                    set.add(path)
                }
            }
            // Sorting by descending length before toMutableSet, which keeps insertion order, makes
            // iteration yield longer paths first, e.g. /a/b/c before /a/b.
            _pathSet = CustomPathSet(
                set.toList().sortedByDescending { it.length }
                    .toMutableSet())
        }

        return _pathSet!!
    }

    /**
     * 代理 pathSet，命中 gdata 映射路径时补充记录该路径
     */
    class CustomPathSet(private val mOriginalSet: MutableSet<String>) : MutableSet<String> {

        /**
         * Every member delegates to mOriginalSet; only contains adds behaviour.
         */
        override val size: Int
            get() = mOriginalSet.size

        /**
         * An exact hit returns at once. With enableSwapPath on, an element whose
         * replaceStorageGdata form is in the set also counts as a hit. That element is added to
         * the set so later checks hit directly, and it is appended to the DDC_EXTRA_PATHS
         * preference so getPathSet can read it back. A lookup can therefore write both to the set
         * and to preferences.
         */
        override fun contains(element: String): Boolean {
            if (mOriginalSet.contains(element)) {
                return true
            }
            if (getConfig().enableSwapPath) {
                val gDataElement = DDCCacheUtils.replaceStorageGdata(element)
                if (mOriginalSet.contains(gDataElement)) {
                    mOriginalSet.add(element)
                    // add extra path to sp
                    val extraPaths = DDCSharedBridge.PREFERENCES.getStringSet(
                        DDC_EXTRA_PATHS,
                        emptySet()
                    )
                        ?: emptySet()
                    if (!extraPaths.contains(element)) {
                        // A copy is written back because the set returned by getStringSet must not
                        // be modified in place. The write happens only for elements not stored
                        // yet.
                        val newExtraPaths =
                            extraPaths.toMutableSet()
                                .apply { add(element) }
                        DDCSharedBridge.PREFERENCES.edit()
                            .putStringSet(DDC_EXTRA_PATHS, newExtraPaths).apply()
                    }
                    return true
                }
            }
            return false
        }

        override fun add(element: String): Boolean {
            return mOriginalSet.add(element)
        }

        override fun addAll(elements: Collection<String>): Boolean {
            return mOriginalSet.addAll(elements)
        }

        override fun clear() {
            return mOriginalSet.clear()
        }

        override fun containsAll(elements: Collection<String>): Boolean {
            return mOriginalSet.containsAll(elements)
        }

        override fun isEmpty(): Boolean {
            return mOriginalSet.isEmpty()
        }

        override fun iterator(): MutableIterator<String> {
            return mOriginalSet.iterator()
        }

        override fun remove(element: String): Boolean {
            return mOriginalSet.remove(element)
        }

        override fun removeAll(elements: Collection<String>): Boolean {
            return mOriginalSet.removeAll(elements)
        }

        override fun retainAll(elements: Collection<String>): Boolean {
            return mOriginalSet.retainAll(elements)
        }
    }

    fun getSoCompressConfig(): SoCompressConfig {
        // Loaded once like the other getters; an empty stored value parses to null and yields
        // DEFAULT_SO_COMPRESS_CONFIG.
        if (_soCompressConfig == null) {
            val jsonElement: String? = DDCSharedBridge.PREFERENCES.getString(
                KEY_SO_COMPRESS_CONFIG,""
            )
            var config: SoCompressConfig? =
                jsonElement?.let { DDCCacheUtils.gson.fromJson(it, SoCompressConfig::class.java) }

            _soCompressConfig = config ?: DEFAULT_SO_COMPRESS_CONFIG
        }
        Log.i("jdoe", "soCompressConfig: " + _soCompressConfig)
        return _soCompressConfig ?: DEFAULT_SO_COMPRESS_CONFIG
    }

    fun getSuppressConfig(): DDCCacheSuppressConfig {
        // Same pattern: a null or empty stored value gives DEFAULT_SUPPRESS_CONFIG.
        if (_suppressConfig == null) {
            val jsonElement = DDCSharedBridge.PREFERENCES.getString(KEY_DISK_SUPPRESS_CONFIG,"")
            val config = jsonElement?.let {
                DDCCacheUtils.gson.fromJson(it, DDCCacheSuppressConfig::class.java)
            }

            _suppressConfig = config ?: DEFAULT_SUPPRESS_CONFIG
        }
        return _suppressConfig!!
    }

    /**
     * Resolves a root path in a fixed order. A disabled config, or a path outside getPathSet,
     * gives DEFAULT_PATH_CONFIG without caching. Next, a cached entry wins. Otherwise the first
     * custom map holding the path's shared form is merged with the global config, and a miss falls
     * back to a disabled PathConfig. isRoot is false only on the gdata retry, so that retry cannot
     * recurse again.
     */
    fun getPathConfig(rootPath: String, isRoot: Boolean = true): PathConfig {
        /// rootPath 不在配置中时返回默认配置
        if (!getConfig().enable || !getPathSet().contains(rootPath)
        ) {
            return DEFAULT_PATH_CONFIG
        }
        // Returns before any merge, so a value from setPathConfig or an earlier call is reused as
        // is.
        mPathConfigMap[rootPath]?.let { return it }
        // Custom config keys are matched in their replacePathForShared form, while the path set
        // holds replacePathForDisk forms.
        val sharedPath = DDCCacheUtils.replacePathForShared(rootPath)
        /// 官方配置
        val officialConfig: PathConfig? =
            getCustomPathConfigList().firstOrNull {
                it.containsKey(sharedPath)
            }?.get(sharedPath)

        // 兼容 gdata 目录映射
        if (getConfig().enableSwapPath && officialConfig == null && isRoot) {
            val gdataRootPath = DDCCacheUtils.replaceStorageGdata(rootPath)
            // The retry applies the same checks to the gdata path. If that path is outside the
            // path set, the result cached for rootPath is DEFAULT_PATH_CONFIG.
            val gdataPathConfig = getPathConfig(gdataRootPath, false)
            mPathConfigMap[rootPath] = gdataPathConfig
            return gdataPathConfig
        }
        // The fallback keeps clearing, compression and reporting off with zero limits, but still
        // inherits the global cleanOnBackgroundTimeInterval and trimExpiredCacheToMinLimitSize.
        // The expression 3 * 24 * 60 * 60L evaluates to 259200.
        val config = officialConfig?.let { mergePathConfig(getConfig(), it) }
            ?: PathConfig(
                enableClearCache = false,
                enableCleanTriggerThreshold = false,
                enableCompressCache = false,
                diskCacheSizeLimit = 0,
                expiredDayLimit = 0,
                cleanTriggerThresholdFactor = 0.0,
                enableReportCacheStatis = false,
                enableReportCacheCleanStatis = false,
                cleanOnBackgroundTimeInterval = getConfig().cleanOnBackgroundTimeInterval,
                trimExpiredCacheToMinLimitSize = getConfig().trimExpiredCacheToMinLimitSize,
                cleanTriggerThresholdTimeInterval = 0,
                scanCacheRootpathTimeInterval = 3 * 24 * 60 * 60L,
                statisKeyAccessTimestampInterval = 5,
                statisKeyAccessCountSampleFactor = 0.01,
                trimExpiredCacheToLimitSizeFactor = 0.5,
                reportCacheCleanReasonSampleFactor = 0.0,
                enableReportCleandKeyStatis = false
            )
        // Cached even when it is the fallback, so a path without its own config is resolved only
        // once per config.
        mPathConfigMap[rootPath] = config
        if (SystemUtil.isHuiduOrDebug()) {
            KLogger.i(
                "DDCCacheManager",
                "path is $rootPath, getPathConfig: ${DDCCacheUtils.gson.toJson(config)} " +
                    "userLikeMap: ${DDCCacheUtils.gson.toJson(getUserLikeMap())}"
            )
        }
        return config
    }



    /**
     * Mirrors seven switch values into preferences as strings. When a switch or its value is
     * absent, it writes an empty string so that the getters fall back to defaults. No in-memory
     * cache is cleared, so a getter that has already loaded keeps its value. apply() writes
     * asynchronously.
     */
    fun updateConfig() {
        SwitchConfigManager.getInstance().getSwitchConfig(KEY_DISK_CACHE_CONFIG)?.getValue()?.let {
            DDCSharedBridge.PREFERENCES.edit().putString(KEY_DISK_CACHE_CONFIG,
                it.toString()).apply()
        }?:  DDCSharedBridge.PREFERENCES.edit().putString(KEY_DISK_CACHE_CONFIG,"").apply()

        SwitchConfigManager.getInstance().getSwitchConfig(KEY_DISK_CACHE_CLEAN_WHITE_LIST)?.getValue()?.let {
            DDCSharedBridge.PREFERENCES.edit().putString(KEY_DISK_CACHE_CLEAN_WHITE_LIST,
                it.toString()).apply()
        }?:  DDCSharedBridge.PREFERENCES.edit().putString(KEY_DISK_CACHE_CLEAN_WHITE_LIST,"").apply()

        SwitchConfigManager.getInstance().getSwitchConfig(KEY_DISK_SUPPRESS_CONFIG)?.getValue()?.let {
            DDCSharedBridge.PREFERENCES.edit().putString(KEY_DISK_SUPPRESS_CONFIG,
                it.toString()).apply()
        }?:DDCSharedBridge.PREFERENCES.edit().putString(KEY_DISK_SUPPRESS_CONFIG,"").apply()

        // The explicit branch stores the same result as the other blocks and also logs the value
        // in both cases.
        SwitchConfigManager.getInstance().getSwitchConfig(KEY_SO_COMPRESS_CONFIG)?.getValue().also {
            if (it != null) {
                DDCSharedBridge.PREFERENCES.edit().putString(KEY_SO_COMPRESS_CONFIG,
                    it.toString()).apply()
            }else{
                DDCSharedBridge.PREFERENCES.edit().putString(KEY_SO_COMPRESS_CONFIG,"").apply()
            }
            Log.i(TAG, "updateConfig: $ $it")
        }

        SwitchConfigManager.getInstance().getSwitchConfig(KEY_DISK_CACHE_CLEAN_CONFIG)?.getValue()?.let {
            DDCSharedBridge.PREFERENCES.edit().putString(KEY_DISK_CACHE_CLEAN_CONFIG,
                it.toString()).apply()
        }?:DDCSharedBridge.PREFERENCES.edit().putString(KEY_DISK_CACHE_CLEAN_CONFIG,"").apply()

        SwitchConfigManager.getInstance().getSwitchConfig(KEY_DISK_CACHE_HOOK_WHITE_LIST)?.getValue()?.let {
            DDCSharedBridge.PREFERENCES.edit().putString(KEY_DISK_CACHE_HOOK_WHITE_LIST,
                it.toString()).apply()
        }?:DDCSharedBridge.PREFERENCES.edit().putString(KEY_DISK_CACHE_HOOK_WHITE_LIST,"").apply()

        SwitchConfigManager.getInstance().getSwitchConfig(KEY_DISK_FILE_PATH_TRACKER_CONFIG)?.getValue()?.let {
            DDCSharedBridge.PREFERENCES.edit().putString(KEY_DISK_FILE_PATH_TRACKER_CONFIG,
                it.toString()).apply()
        }?: DDCSharedBridge.PREFERENCES.edit().putString(KEY_DISK_FILE_PATH_TRACKER_CONFIG,"").apply()
    }

    /**
     * 动态化预加载
     */
    fun updatePreloadControlConfig() {
        // Acts only when KwaiDDCPreloadManager.shouldUpdateSwitchConfig accepts the switch. A
        // value that fails to parse is logged and nothing is dispatched, and a null parse result
        // is not dispatched either.
        SwitchConfigManager.getInstance().getSwitchConfig(SWITCH_KEY_DDC_PRELOAD)?.let { it ->
            if (KwaiDDCPreloadManager.shouldUpdateSwitchConfig(it)) {
                try {
                    DDCCacheUtils.gson.fromJson(it.getValue(), KwaiDDCPreloadControlConfig::class.java)?.let { config ->
                        KwaiDDCPreloadManager.dispatchConfigUpdate(config)
                    }
                    KLogger.i(TAG, "KSwitch 有变化：${it.getValue()}")
                } catch (e: Exception) {
                    KLogger.e(TAG, "updatePreloadControlConfig error", e)
                }
            }
        }
    }

    fun updatePreloadPeopleListControlConfig() {
        // The content of the switch value is never read: any non-null value just calls
        // setPeopleList(true).
        SwitchConfigManager.getInstance().getSwitchConfig(SWITCH_KEY_DDC_PRELOAD_PEOPLE_LIST)?.let { it ->
            it.getValue()?.let {
                try {
                    KwaiDDCPreloadManager.setPeopleList(true)
                    KLogger.i(TAG, "KSwitch 有变化：${it}")
                } catch (e: Exception) {
                    KLogger.e(TAG, "updatePreloadPeopleListControlConfig error", e)
                }
            }
        }
    }


    fun getHookWhiteRegex(): List<Regex> {
        // Expects a JSON array of pattern strings. An empty or unparseable value, or any pattern
        // that Regex rejects, leaves the whole list empty, and the result is cached either way.
        if (_hookWriteRegex == null) {
            val jsonElement: String =
                DDCSharedBridge.PREFERENCES.getString(KEY_DISK_CACHE_HOOK_WHITE_LIST,"")?:""
            var config: List<Regex>? = null
            try {
                val whiteList: List<Regex> = Gson().fromJson<List<String>>(
                    jsonElement,
                    object : TypeToken<List<String>>() {}.type
                ).map { Regex(it) }
                config = whiteList

            } catch (e: Exception) {
                e.printStackTrace()
            }
            _hookWriteRegex = config ?: mutableListOf()
        }
        return _hookWriteRegex ?: mutableListOf()
    }


    /**
     * 获取用户画像标签数据
     */
    fun getUserLikeMap() : Map<String,Float>{
        // Built once from the stored KwaiDDCUserLikeData by pairing tags and scores by index after
        // keeping the first diskFtTop of each. For example, tags [a, b, c] with scores [0.9, 0.5,
        // 0.1] and diskFtTop 2 give {a=0.9, b=0.5}. Missing, empty or mismatched lists and any
        // parse failure give an empty map, which makes mergePathConfig skip all tag scaling.
        if (_userLikeMap == null) {
            val jsonElement: String =
                DDCSharedBridge.PREFERENCES.getString("KwaiDDCUserLikeData","")?:""
            var config: Map<String,Float>? = null

            try {
                if (!TextUtils.isEmpty(jsonElement)) {
                    KLogger.d(TAG, "get user like data from sp: " + jsonElement)
                    var kwaiDDCUserLikeData = DDCCacheUtils.gson.fromJson(jsonElement, KwaiDDCUserLikeData::class.java)
                    val ftList: List<String>? = kwaiDDCUserLikeData.diskFtList
                    val ftScoreList: List<Float>? = kwaiDDCUserLikeData.diskFtScoreList
                    val ftTop: Int = kwaiDDCUserLikeData.diskFtTop
                    if (ftList.isNullOrEmpty() || ftScoreList.isNullOrEmpty() || ftList.size != ftScoreList.size) {
                        KLogger.w(TAG, "invalid ft data, use default tag")
                        config = mapOf()
                    } else {
                        // take keeps every entry when diskFtTop exceeds the list size and none
                        // when it is 0. A negative value throws and lands in the catch, giving an
                        // empty map. A repeated tag keeps the score of its last occurrence in
                        // toMap.
                        val topFtTags = ftList.take(ftTop)
                        val topFtScores = ftScoreList.take(ftTop)
                        config = topFtTags.zip(topFtScores).toMap()
                    }
                } else {
                    KLogger.w("KwaiDDCPreloadManager", "get user like data from sp is empty, use default tag")
                    config = mapOf()
                }
            } catch (e: Exception) {
                KLogger.e(TAG, "parse user like data error: " + e)
                config = mapOf()
            }
            _userLikeMap = config ?: mutableMapOf()
        }
        return _userLikeMap ?: mutableMapOf()
    }


}
