/*
 * Keeps per-root-path LRU records of cache keys and the files behind them, records lookups, writes
 * and removals into those records and into CacheStaticsStore, cleans configured directories while
 * the app is in the background, and sends sampled usage, key-access and cleaning statistics as
 * custom monitor events. Callers register disk cache protocols, clean handlers and custom clean
 * handlers per root path; the background clean then either delegates to a registered protocol or
 * cleans through the path's DDCLRUCache. The register, record and cleaning entry points return
 * early when the config is disabled or the path is not in pathSet. A single-thread executor
 * serialises statistics reporting, periodic persistence sync and trash deletion.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.manager

import android.util.Log
import androidx.lifecycle.Lifecycle
import com.kwai.performance.fluency.dynamic.disk.cache.compress.DDCCacheCompressor
import com.kwai.performance.fluency.dynamic.disk.cache.handler.KwaiDDCDiskCacheCleanHandler
import com.kwai.performance.fluency.dynamic.disk.cache.handler.KwaiDDCDiskCacheCustomNeedCleanHandler
import com.kwai.performance.fluency.dynamic.disk.cache.handler.KwaiDDCDiskCacheProtocol
import com.kwai.performance.fluency.dynamic.disk.cache.lrucache.DDCLRUCache
import com.kwai.performance.fluency.dynamic.disk.cache.model.CacheCleanData
import com.kwai.performance.fluency.dynamic.disk.cache.model.CacheCleanEvent
import com.kwai.performance.fluency.dynamic.disk.cache.model.CacheConfig
import com.kwai.performance.fluency.dynamic.disk.cache.model.CacheRootPathData
import com.kwai.performance.fluency.dynamic.disk.cache.model.CacheUseData
import com.kwai.performance.fluency.dynamic.disk.cache.model.CacheUseEvent
import com.kwai.performance.fluency.dynamic.disk.cache.model.KeyData
import com.kwai.performance.fluency.dynamic.disk.cache.model.PathConfig
import com.kwai.performance.fluency.dynamic.disk.cache.model.ReportAccessKey
import com.kwai.performance.fluency.dynamic.disk.cache.model.RootPathData
import com.kwai.performance.fluency.dynamic.disk.cache.model.cloneWithNewPathAndCurrentSize
import com.kwai.performance.fluency.dynamic.disk.cache.statics.CacheStaticsStore
import com.kwai.performance.fluency.dynamic.disk.cache.statics.LruMetaStore
import com.kwai.performance.fluency.dynamic.disk.cache.suppressor.DDCCacheSuppressor
import com.kwai.performance.fluency.dynamic.disk.cache.utils.DDCCacheUtils
import com.kwai.performance.fluency.dynamic.disk.common.DDCSharedBridge
import com.kwai.performance.fluency.dynamic.disk.common.DDCSwitchConfigManager
import com.kwai.performance.fluency.dynamic.disk.preload.common.Util
import com.kwai.performance.fluency.dynamic.disk.preload.manager.KwaiDDCPreloadManager
import com.kwai.performance.monitor.base.MonitorLogger
import com.kwai.performance.monitor.base.MonitorManager
import com.kwai.performance.monitor.base.async
import com.kwai.performance.monitor.base.isForeground
import com.kwai.performance.monitor.base.isMainProcess
import com.kwai.performance.monitor.base.registerProcessLifecycleObserver
import com.kwai.sdk.switchconfig.SwitchConfigManager
import com.velbeno.utility.KLogger
import com.velbeno.utility.io.FileUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.write
import kotlin.math.abs

/**
 * A Kotlin object, so the init block below runs on first access to any member, and the first
 * caller pays for observer setup, cache loading and the once-per-day statistics pass in the main
 * process.
 */
object DDCCacheManager {
    /**
     * Key under which the preload clean handler registers; the clean-handler register and
     * unregister methods accept it even though it is not in pathSet, and getNoCleanPaths merges
     * its excluded paths into the list for every path.
     */
    const val PRELOAD_PATH = "KwaiDDCPreloadManager"
    private const val TAG = "DDCCacheManager"
    /**
     * Holds the global last background-clean time in milliseconds; with a root path appended it
     * also holds that path's own last clean time.
     */
    private const val KEY_CLEAN_REPORT_TIME = "clean_report_time"
    /**
     * Holds the formatted date of the last daily pass; it is compared as a string, so the pass
     * runs at most once per distinct date value.
     */
    private const val KEY_INCREATEMENT_TIME = "ddc_key_increment_time"
    private const val LRU_INITIAL_SIZE = 16

    /**
     * One cache per root path, created lazily or at init, and removed when removeCacheRecord
     * clears a whole path.
     */
    private val mLruCacheMap = ConcurrentHashMap<String, DDCLRUCache>()
    /**
     * Keyed by root path, including PRELOAD_PATH.
     */
    private val mCleanHandlers =
        ConcurrentHashMap<String, KwaiDDCDiskCacheCleanHandler>()
    /**
     * A path present here is cleaned through its protocol instead of through its LRU cache.
     */
    private val mDiskCaches =
        ConcurrentHashMap<String, KwaiDDCDiskCacheProtocol>()
    /**
     * One worker thread, so queued and scheduled tasks never overlap each other; priority 4 is one
     * below the default thread priority of 5.
     */
    private val executor = ScheduledThreadPoolExecutor(1) { r: Runnable ->
        Thread(r, "DDCCacheManagerThread").apply {
            priority = 4
        }
    }
    /**
     * Only the write lock is taken, in clearCacheOnBackground, to make the check-and-update of the
     * global clean time atomic between concurrent callers.
     */
    private val mSyncLock = ReentrantReadWriteLock()
    /**
     * Last key-access report time per path in milliseconds; reportKeyAccessIfNeed uses it to
     * throttle events.
     */
    private val mReportAccessKeysTimeMap = ConcurrentHashMap<String, Long>()
    /**
     * The list reference is read once, when this object initializes.
     */
    private val mCleanWhiteList = DDCSwitchConfigManager.cleanWhiteList
    /**
     * Set only when the config is enabled at init and stays 0 otherwise; isFileOperateMissed
     * compares plugin-path timestamps against it.
     */
    private var mInitTime: Long = 0
    /**
     * Preload exclusions computed at most once per background clean and shared by every
     * getNoCleanPaths call in that run; reset to null at the end of clearCacheOnBackground.
     */
    private var mPreloadNoCleanPaths: List<String>? = null

    init {
        KLogger.i(TAG, "init")
        KLogger.i(TAG, "init config: ${DDCSwitchConfigManager.config}")

        // 添加配置观察者，当配置加载完成后更新配置
        SwitchConfigManager.getInstance().addSwitchInitObserver {
            Log.i("jdoe", "update config")
            DDCSwitchConfigManager.updateConfig()
        }
        SwitchConfigManager.getInstance().addObserver("AndroidDDCPreloadControlConfig") { _, _ ->
            DDCSwitchConfigManager.updatePreloadControlConfig()
        }
        SwitchConfigManager.getInstance().addObserver("AndroidDDCPreloadPeopleListConfig") { _, _ ->
            DDCSwitchConfigManager.updatePreloadPeopleListControlConfig()
        }

        // The enable flag is read here only once; if it is off on first access, no caches are
        // loaded and no scheduler or storage tasks are started by this class for the life of the
        // process.
        if (DDCSwitchConfigManager.config.enable) {
            mInitTime = System.currentTimeMillis()

            if (isMainProcess()) {
                loadAllLruCaches()
                val lastIncTimeReport = DDCSharedBridge.PREFERENCES
                    .getString(KEY_INCREATEMENT_TIME, "")
                val currentDate = DDCCacheUtils.getFormattedCurrentDate()
                // The stored value is empty on first run or holds an earlier date, so the pass
                // runs; login-no-use counts are incremented and the statistics store updated on
                // the calling thread before the report is queued, and the new date is stored so a
                // later launch with the same date skips it.
                if (lastIncTimeReport != currentDate) {
                    incrementAllLoginNoUseCount()
                    CacheStaticsStore.addAllEntryLoginNoUseCount()
                    CacheStaticsStore.updateAllInfo()

                    executor.execute {
                        reportStatistics()
                    }

                    DDCSharedBridge.PREFERENCES.edit()
                        .putString(KEY_INCREATEMENT_TIME, currentDate).apply()
                }
            }

            // Periodic LRU logging is started only in test packages.
            if (Util.IS_TEST_PACKAGE) {
                startLruReportTask()
            }

            // 初始化统一存储模块
            initializeStorageModules()
        }

        // The suppress pass does not depend on the enable flag; it runs asynchronously in the main
        // process whenever config items exist.
        val suppressConfig = DDCSwitchConfigManager.suppressConfig
        if (isMainProcess() && suppressConfig.configItems.isNotEmpty()) {
            async {
                DDCCacheSuppressor.suppressByConfig(suppressConfig)
            }
        }
    }


    /**
     * Get a LRU mCache for a given path, creating one if it doesn't exist.
     */
    private fun getOrCreateLruCache(path: String): DDCLRUCache {
        // Lock-free fast path for paths that already have a cache; the synchronized block reads
        // the map again, so two threads racing on a new path create only one cache.
        val cache = mLruCacheMap[path]
        if (cache != null) {
            return cache
        }

        return synchronized(mLruCacheMap) {
            mLruCacheMap[path] ?: createLruCache(path)
        }
    }

    /**
     * Get a LRU mCache for a given path, or null if it doesn't exist.
     */
    private fun getLruCache(path: String): DDCLRUCache? {
        return mLruCacheMap[path]
    }

    /**
     * Create a new LRU mCache for a given path.
     */
    private fun createLruCache(path: String): DDCLRUCache {
        // Initial limits come from the path config, with a null expired-day limit stored as 0;
        // registerDiskCache can overwrite both limits later.
        val pathConfig = DDCSwitchConfigManager.getPathConfig(path)
        val cache = DDCLRUCache(
            LRU_INITIAL_SIZE, path, pathConfig.diskCacheSizeLimit,
            pathConfig.expiredDayLimit ?: 0
        )
        mLruCacheMap[path] = cache
        KLogger.d(TAG, "LRU mCache created for path: $path")
        return cache
    }

    /**
     * 使用统一存储模块初始化缓存统计和LRU元数据
     */
    private fun initializeStorageModules() {
        // Failures here are logged and swallowed so a storage setup error cannot abort the
        // object's init block.
        KLogger.i(TAG, "Starting unified storage modules initialization")

        try {
            // 启动统一的持久化调度
            startUnifiedPersistenceScheduler()

            // 前后台切换时强制同步
            if (!isMainProcess()) {
                registerProcessLifecycleObserver(MonitorManager.application) { _, event ->
                    if (event == Lifecycle.Event.ON_STOP) {
                        CacheStaticsStore.forceBatchSync()
                        LruMetaStore.forceBatchSync()
                    }
                }
            }

            KLogger.i(TAG, "Storage modules initialization completed successfully")
        } catch (e: Exception) {
            KLogger.e(TAG, "Failed to initialize storage modules", e)
        }
    }

    /**
     * 启动统一的持久化调度器
     */
    private fun startUnifiedPersistenceScheduler() {
        // Interval in seconds, read once; 0 or less disables the schedule. With 60, the first sync
        // runs 60 s after start and each later one 60 s after the previous one finishes.
        val syncInterval = DDCSwitchConfigManager.config.saveLRUToDiskTimeInterval

        if (syncInterval > 0) {
            executor.scheduleWithFixedDelay({
                // The catch keeps the schedule alive, because a scheduled executor stops repeating
                // a task whose run throws.
                try {
                    // 强制同步缓存统计和LRU元数据
                    CacheStaticsStore.forceBatchSync()
                    LruMetaStore.forceBatchSync()

                    KLogger.d(TAG, "Unified persistence sync completed")
                } catch (e: Exception) {
                    KLogger.e(TAG, "Failed to perform unified persistence sync", e)
                }
            }, syncInterval, syncInterval, TimeUnit.SECONDS)

            KLogger.i(TAG, "Unified persistence scheduler started with interval: ${syncInterval}s")
        }
    }

    /**
     * Load all LRU caches for configured paths.
     */
    private fun loadAllLruCaches() {
        // Builds caches directly instead of through createLruCache and skips paths that already
        // have one; any failure is logged and leaves the caches built so far in place.
        try {
            val pathSet = DDCSwitchConfigManager.pathSet
            for (path in pathSet) {
                if (mLruCacheMap.containsKey(path)) {
                    KLogger.d(TAG, "LRU cache already exists for path: $path")
                    continue
                }

                val pathConfig = DDCSwitchConfigManager.getPathConfig(path)
                val cache = DDCLRUCache(
                    LRU_INITIAL_SIZE, path, pathConfig.diskCacheSizeLimit,
                    pathConfig.expiredDayLimit ?: 0
                )
                mLruCacheMap[path] = cache
                KLogger.d(TAG, "LRU cache created for path: $path with ${cache.size()} entries")
            }
            KLogger.i(TAG, "All LRU caches loaded")
        } catch (e: Exception) {
            KLogger.e(TAG, "Failed to load LRU caches", e)
        }
    }

    /**
     * Register a disk mCache protocol implementation for a root path.
     */
    fun registerDiskCache(diskCache: KwaiDDCDiskCacheProtocol) {
        // Ignored when disabled or when the protocol's root path is not configured.
        if (!DDCSwitchConfigManager.config.enable) {
            return
        }

        if (!DDCSwitchConfigManager.pathSet.contains(diskCache.rootPath)) {
            return
        }
        val rootPath = diskCache.rootPath

        val mCache = getOrCreateLruCache(rootPath)
        KLogger.i(TAG, "registerDiskCache: $rootPath")

        // The protocol's path config is handed to the config manager, and its limits are copied
        // into the LRU cache: a null expiredDayLimit keeps the cache's existing value, while
        // diskCacheSizeLimit is always overwritten.
        val pathConfig = diskCache.getPathConfig()
        DDCSwitchConfigManager.setPathConfig(rootPath, diskCache.getPathConfig())
        diskCache.getPathConfig().expiredDayLimit?.let {
            mCache.expiredDayLimit = it
        }

        mCache.diskCacheSizeLimit = diskCache.getPathConfig().diskCacheSizeLimit
        // Compression is reverted only in the main process; a null enableCompressCache is treated
        // as false.
        if (isMainProcess()) {
            DDCCacheCompressor.revertCompress(
                diskCache,
                rootPath,
                pathConfig.enableCompressCache ?: false
            )
        }
        // The protocol is stored last, so its path is cleaned through the protocol only after its
        // limits have been applied.
        mDiskCaches[rootPath] = diskCache
    }

    /**
     * Unregister a disk mCache protocol implementation for a root path.
     */
    fun unregisterDiskCache(diskCache: KwaiDDCDiskCacheProtocol) {
        if (!DDCSwitchConfigManager.config.enable) {
            return
        }

        if (!DDCSwitchConfigManager.pathSet.contains(diskCache.rootPath)) {
            return
        }
        // After removal, the background clean falls back to LRU cleaning for this path unless its
        // storageType is 1.
        mDiskCaches.remove(diskCache.rootPath)
    }

    /**
     * Register a clean handler implementation for a root path.
     */
    fun registerCleanHandler(handler: KwaiDDCDiskCacheCleanHandler) {
        if (!DDCSwitchConfigManager.config.enable) {
            return
        }

        val rootPath = handler.rootPath
        // PRELOAD_PATH is accepted even though it is not a configured cache path.
        if (!DDCSwitchConfigManager.pathSet.contains(rootPath) && rootPath != PRELOAD_PATH) {
            return
        }

        KLogger.i(TAG, "registerCleanHandler: $rootPath")
        mCleanHandlers[rootPath] = handler
        // Registering may run a scan right away on the caller's thread.
        scanIfNeeded(rootPath)
    }

    private fun scanIfNeeded(rootPath: String) {
        // PRELOAD_PATH is never scanned, and a path is scanned only while a handler is registered
        // for it.
        if (mCleanHandlers.containsKey(rootPath) && rootPath != PRELOAD_PATH) {
            // All times are in seconds; the fallback is 3*24*60*60*1000/1000 = 259200 s. The
            // stored time defaults to 0, so a path never scanned before is scanned on its first
            // registration. Example: last 1,000,000 and now 1,300,000 give 300,000 > 259,200, so
            // it scans and stores 1,300,000.
            val scanTimeInterval =
                DDCSwitchConfigManager.getPathConfig(rootPath).scanCacheRootpathTimeInterval
                    ?: (3L * 24 * 60 * 60 * 1000) / 1000 // 首次超过3天时间间隔，会进行扫描
            val lastScanTime = DDCSharedBridge.PREFERENCES
                .getLong(rootPath + "_ddc_last_scan_time", 0)
            val scanTime = System.currentTimeMillis() / 1000
            if (scanTime - lastScanTime > scanTimeInterval) {
                KLogger.i(TAG, "scanIfNeeded: $rootPath")
                mCleanHandlers[rootPath]?.scanCacheResourcePaths()
                updateStatisticsReportTime(scanTime, rootPath + "_ddc_last_scan_time")
            }
        }
    }

    /**
     * Unregister a clean handler implementation for a root path.
     */
    fun unregisterCleanHandler(handler: KwaiDDCDiskCacheCleanHandler) {
        if (!DDCSwitchConfigManager.config.enable) {
            return
        }

        val rootPath = handler.rootPath
        if (!DDCSwitchConfigManager.pathSet.contains(rootPath) && rootPath != PRELOAD_PATH) {
            return
        }

        mCleanHandlers.remove(rootPath)
    }

    /**
     * Register a custom clean handler implementation for a root path.
     */
    fun registerCustomNeedCleanHandler(handler: KwaiDDCDiskCacheCustomNeedCleanHandler) {
        if (!DDCSwitchConfigManager.config.enable) {
            return
        }

        val rootPath = handler.rootPath
        // Only configured paths are accepted; the handler is attached to the path's LRU cache,
        // which is created if it does not exist yet.
        if (!DDCSwitchConfigManager.pathSet.contains(rootPath)) {
            return
        }

        val mCache = getOrCreateLruCache(rootPath)
        mCache.setCustomCustomNeedCleanHandler(handler)
    }

    private fun logCustomEvent(eventId: String, data: String) {
        // The debug log is limited to test packages; the event is sent in every build.
        if (Util.IS_TEST_PACKAGE) {
            KLogger.d(TAG, "Reporting $eventId: $data")
        }
        MonitorLogger.addCustomEvent(eventId, data)
    }

    /**
     * Start a background task to log LRU statistics periodically.
     */
    private fun startLruReportTask() {
        // Logs every cache's entries and used size every 10 s, the first time 10 s after start.
        executor.scheduleWithFixedDelay({
            for ((path, mCache) in mLruCacheMap) {
                KLogger.i(
                    TAG,
                    "path is $path, lruEntry is ${mCache.values()}, mTotalUsedSize is ${mCache.getTotalUsedSize()}"
                )
            }
        }, 10, 10, TimeUnit.SECONDS)
    }

    /**
     * Report file operation statistics to the analytics system.
     */
    private fun reportStatistics() {
        try {
            // When the sample check fails, the method returns before resetAllCacheHitMissCounts,
            // so hit and miss counts keep accumulating until a sampled report is sent.
            if (!DDCCacheUtils.probability(DDCSwitchConfigManager.config.reportCacheStatisSampleFactor)) {
                return
            }
            val logItems = mutableListOf<CacheRootPathData>()

            val startTime = System.currentTimeMillis()
            for (path in DDCSwitchConfigManager.pathSet) {
                val mCache = getLruCache(path) ?: continue

                // Sizes are refreshed and vanished keys dropped for every configured path that has
                // a cache, even when this path's report is disabled below.
                updateSizeAndRemoveUnFoundCacheKeys(mCache)

                val pathConfig = DDCSwitchConfigManager.getPathConfig(path)
                // Only an explicit false disables the report; null still reports.
                if (pathConfig.enableReportCacheStatis == false) {
                    continue
                }
                val entries = mCache.entries()
                val keyNumbers = pathConfig.statisCacheKeyCount ?: 100
                // Walks the directory tree from path with an empty relative key, so top-level
                // child names line up with cache keys; entry sizes that changed are rewritten
                // along the way.
                val trueSize =
                    getCurrentSizeAndUpdate(path, "", mCache.keys(), mCache)
                val statisInfo = CacheStaticsStore.getAllInfo(path)
                // Day counter maintained by incrementAllLoginNoUseCount; 0 when never stored.
                var lastReportDiff =
                    DDCSharedBridge.PREFERENCES.getInt(
                        path + "_last_report_day",
                        0
                    )

                // Paths whose directory is missing or measures zero bytes produce no report item.
                if (trueSize == 0L) {
                    continue
                }

                val rpath = DDCCacheUtils.replacePathForShared(path)
                // The day value is capped at expiredDayLimit: a counter of 9 with a limit of 7
                // reports 7, a counter of 3 reports 3, and a null limit caps at 0. Each NotExisted
                // total is added to its base total, so those fields carry both values summed.
                val report = CacheRootPathData(
                    rpath,
                    entries.size,
                    statisInfo.totalUseSize,
                    statisInfo.totalUseSizeNotExisted + statisInfo.totalUseSize,
                    trueSize,
                    if (lastReportDiff < (pathConfig.expiredDayLimit ?: 0)) {
                        lastReportDiff
                    } else {
                        pathConfig.expiredDayLimit ?: 0
                    },
                    pathConfig.diskCacheSizeLimit,
                    0,
                    0,
                    statisInfo.missKeyCount,
                    statisInfo.missKeyCountNotExisted + statisInfo.missKeyCount,
                    statisInfo.accessKeyCount,
                    statisInfo.accessKeyCountNotExisted + statisInfo.accessKeyCount,
                    statisInfo.keyCount,
                    pathConfig,
                    ArrayList()
                )

                // Add entries to report
                var totalHitCount = 0
                var totalMissCount = 0
                // Only the first keyNumbers entries in the comparator's order are listed, and the
                // hit and miss totals cover only those: with 250 entries and a limit of 100,
                // counts from the other 150 are left out.
                for ((key, value) in entries.sortedWith(DDCCacheManagerReportStatisticsInlinedSortedByDescendingClosure())
                    .take(keyNumbers)) {
                    totalHitCount += value.hitCount
                    totalMissCount += value.missCount
                    report.keyDataArray.add(
                        KeyData(
                            key = key,
                            missCount = value.missCount,
                            hitCount = value.hitCount,
                            loginNoUseCount = value.loginNoUseCount,
                        )
                    )
                }
                report.hitCount = totalHitCount
                report.missCount = totalMissCount

                logItems.add(report)
                // Adds a second item under the path with an "_LRU" suffix whose current size is
                // replaced by totalUseSizeNotExisted.
                if (pathConfig.enableStatisLRUCacheUsage) {
                    logItems.add(
                        report.cloneWithNewPathAndCurrentSize(
                            "${rpath}_LRU",
                            report.totalUseSizeNotExisted
                        )
                    )
                }
            }

            // Elapsed time covers the whole path loop, including size scans and directory walks.
            val elapsedTime = System.currentTimeMillis() - startTime
            if (logItems.isNotEmpty()) {
                val jsonReport =
                    DDCCacheUtils.gson.toJson(CacheUseEvent(logItems.map { CacheUseData(it) }, elapsedTime))
                logCustomEvent("android_dynamic_disk_cache_use_statis", jsonReport)
                // Counts are reset for every configured path only after an event is sent; if every
                // path was skipped, they carry over to the next report.
                resetAllCacheHitMissCounts()
            }
        } catch (e: Exception) {
            KLogger.e(TAG, "Failed to report statistics", e)
        }
    }

    /**
     * Check if a cache item is recorded.
     */
    fun getCacheRecord(path: String, key: String, isMinCacheEntry: Boolean = false): Boolean {
        // Returns false for a disabled config or an unconfigured path without touching any record.
        if (!DDCSwitchConfigManager.config.enable ||
            !DDCSwitchConfigManager.pathSet.contains(path)
        ) {
            return false
        }

        val mCache = getOrCreateLruCache(path)
        // A min entry or an exact key is used as given; otherwise a prefix search runs, and with
        // no match the method returns false before any entry or statistic is recorded.
        val fullKey = if (isMinCacheEntry || mCache.containsKey(key)) {
            key  // 如果是 min entry 或者精确匹配，使用原 key
        } else {
            // 否则查找前缀匹配
            mCache.findPrefixKeyInCache(key) ?: return false
        }
        val file = File(path, key)
        val lastAccessTime = System.currentTimeMillis()

        // 创建或更新缓存条目
        putLruEntry(mCache, fullKey)

        if (file.exists()) {
            if (file.isDirectory) {
                val children = file.list()
                // A directory counts as a hit when it has children or when listing it fails and
                // returns null; an empty directory falls through to a miss.
                if (children == null || children.isNotEmpty()) { // 应用层只针对文件夹做是否存在的判断，有可能os层的开关不一致做了深度判断
                    CacheStaticsStore.addOrUpdateEntry(path, fullKey, 0, lastAccessTime, 0, 0, lastAccessTime)
                    mCache.hitKey(fullKey)
                    reportKeyAccessIfNeed(path, fullKey, true)
                    return true
                }
            } else {
                CacheStaticsStore.addOrUpdateEntry(path, fullKey, 0, lastAccessTime, 0, 0, lastAccessTime)
                mCache.hitKey(fullKey)
                reportKeyAccessIfNeed(path, fullKey, true)
                return true
            }
        }

        // Reached for a missing file or an empty directory.
        mCache.missKey(fullKey)
        reportKeyAccessIfNeed(path, fullKey, false)
        CacheStaticsStore.addOrUpdateEntry(path, fullKey, 0, lastAccessTime, 0, lastAccessTime)
        return false
    }

    /**
     * Per-path throttle plus sampling: the interval is in seconds (default 5), the sample factor
     * defaults to 0.01, and both must pass. Example: a call 4 s after the last report fails 4000 >
     * 5000 and sends nothing. The timestamp is only updated when an event is actually sent.
     */
    private fun reportKeyAccessIfNeed(path: String, key: String, isHit: Boolean) {
        val pathConfig = DDCSwitchConfigManager.getPathConfig(path)
        val lastReportTime = mReportAccessKeysTimeMap[path] ?: 0L
        val currentTime = System.currentTimeMillis()
        val reportInterval = pathConfig.statisKeyAccessTimestampInterval ?: 5
        val sampleFactor = pathConfig.statisKeyAccessCountSampleFactor ?: 0.01
        if (currentTime - lastReportTime > reportInterval * 1000L && DDCCacheUtils.probability(sampleFactor)) {
            val rpath = DDCCacheUtils.replacePathForShared(path)
            val report = ReportAccessKey(key, rpath, isHit)
            val jsonReport = DDCCacheUtils.gson.toJson(report)
            logCustomEvent("android_dynamic_disk_cache_key_access_statis", jsonReport)
            mReportAccessKeysTimeMap[path] = currentTime
        }
    }

    fun getCurrentConfig(): CacheConfig {
        return DDCSwitchConfigManager.config
    }

    fun statistics(path: String, key: String) {
    }

    /**
     * Put a new cache record.
     *
     * @param skipAccessTimeUpdate 如果为true，不更新 lastAccessTime
     */
    fun putCacheRecord(path: String, key: String, isMinCacheEntry: Boolean = false, skipAccessTimeUpdate: Boolean = false) {
        // Does nothing for a disabled config or an unconfigured path.
        if (!DDCSwitchConfigManager.config.enable ||
            !DDCSwitchConfigManager.pathSet.contains(path)
        ) {
            return
        }

        val mCache = getOrCreateLruCache(path)
        Log.i(TAG, "putCacheRecord: $key, $path")

        try {
            // A key that is not a min entry must prefix-match an existing entry, otherwise nothing
            // is recorded; the entry is created as a min entry in both cases.
            val fullKey = if (isMinCacheEntry) {
                key  // 如果是 min entry，使用原 key
            } else {
                // 否则查找前缀匹配
                mCache.findPrefixKeyInCache(key) ?: return
            }
            putLruEntry(mCache, fullKey, true)
            
            // 根据 skipAccessTimeUpdate 决定是否更新 lastAccessTime
            if (!skipAccessTimeUpdate) {
                mCache.resetLastAccessTime(fullKey)
                CacheStaticsStore.addOrUpdateEntry(path, fullKey, 0, 0, 0, 0, 0, System.currentTimeMillis())
            } else {
                // 不更新 lastAccessTime，仅记录条目
                CacheStaticsStore.addOrUpdateEntry(path, fullKey)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to put cache: $key", e)
        }
    }

    /**
     * 统一的 PutLruEntry 方法
     */
    private fun putLruEntry(cache: DDCLRUCache, key: String, isMinEntry: Boolean = false, initialLruScore: Int = 0) {
        // The only place in this object where cache entries are created; an existing entry is left
        // unchanged.
        cache.createCacheEntryIfAbsent(key, isMinEntry, initialLruScore)
    }

    /**
     * 统一的 RemoveLruEntry 方法
     */
    private fun removeLruEntry(path: String, key: String) {
        // No-op when the path has no cache.
        val cache = getLruCache(path) ?: return

        cache.remove(key)
    }

    /**
     * Remove a cache record.
     */
    fun removeCacheRecord(path: String, key: String, isMinCacheEntry: Boolean = false) {
        // Unlike get and put, an unconfigured path is not rejected outright: a blank key there
        // fans out to configured sub-paths.
        if (!DDCSwitchConfigManager.config.enable) {
            return
        }

        val deleteTime = System.currentTimeMillis()
        // 路径不在配置中时，删除其下更细粒度路径的缓存记录
        if (!DDCSwitchConfigManager.pathSet.contains(path)) {
            if (key.isNotBlank()) {
                return
            }

            DDCSwitchConfigManager.pathSet.forEach { testPath ->
                if (testPath.startsWith(path) &&
                    testPath.length > path.length &&
                    testPath[path.length] == '/'
                ) {
                    removeCacheRecord(testPath, "", isMinCacheEntry)
                }
            }
            return
        }
        // Paths without a cache have nothing to remove.
        val mCache = getLruCache(path) ?: return

        // A blank key clears the whole path; with hook monitoring each key first gets the delete
        // time, and the cache is then removed from the map so the next access builds a fresh one
        // from config.
        if (key.isBlank()) {
            // 删除整个路径的所有缓存记录（用于清除整个缓存目录）
            // 在删除前更新统计数据中的删除时间
            if (DDCSwitchConfigManager.enableHookMonitor()) {
                mCache.entries().forEach { (k, _) ->
                    CacheStaticsStore.addOrUpdateEntry(path, k, 0, 0, deleteTime)
                }
            }
            mLruCacheMap[path]?.removeAll()
            mLruCacheMap.remove(path)
            return
        }
        try {
            val containsKey = mCache.containsKey(key)
            if (!containsKey && !isMinCacheEntry) {
                // 查找前缀匹配
                val fullKey = mCache.findPrefixKeyInCache(key) ?: return
                putLruEntry(mCache, fullKey, true)
            } else {
                // With hook monitoring the delete time is recorded for the key even when the cache
                // holds no exact entry for it.
                if (DDCSwitchConfigManager.enableHookMonitor()) {
                    CacheStaticsStore.addOrUpdateEntry(path, key, 0, 0, deleteTime)
                }
                if (containsKey) {
                    removeLruEntry(path, key)
                }
            }

            Log.d(TAG, "Cache removed: $key")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to remove cache: $key", e)
        }
    }

    /**
     * Get the last write time recorded for a key at the root path.
     */
    fun lastWriteTimeAtRootPath(rootPath: String, key: String): Long {
        // Returns -1 for an unconfigured path and 0 when the store has no entry; the enable flag
        // is not checked here.
        if (!DDCSwitchConfigManager.pathSet.contains(rootPath)) {
            return -1
        }
        // 使用 CacheStaticsStore 查询
        val entry = CacheStaticsStore.getCacheEntryStatis(rootPath, key)
        return entry?.lastWriteTime ?: 0
    }

    fun hasCleanedCacheAtRootPath(path: String, key: String): Boolean {
        if (!DDCSwitchConfigManager.config.enable || !DDCSwitchConfigManager.pathSet.contains(
                path
            )
        ) {
            return false
        }

        // False for a disabled config or an unconfigured path; otherwise the answer comes from the
        // statistics store.
        return CacheStaticsStore.isDeletedKey(path, key)
    }

    /**
     * Get all cache root paths.
     */
    fun getCachePaths(): List<String> {
        return DDCSwitchConfigManager.pathSet.toList()
    }

    /**
     * Clear cache on background using the unified manager architecture.
     */
    fun clearCacheOnBackground() {
        if (!DDCSwitchConfigManager.config.enable) {
            return
        }

        // The return leaves the whole method, not just this loop, as soon as the app is in the
        // foreground, so no cleaning or throttle update happens in that case.
        getCachePaths().forEach { path ->
            if (isForeground(MonitorManager.application)) {
                return
            } else {
                deleteTrashFile(path)
            }
        }

        try {
            // 先检查是否需要清理
            val lastReportTime = readReportTimesFromSP(KEY_CLEAN_REPORT_TIME)
            val now = System.currentTimeMillis()
            val delta = now - lastReportTime
            if (abs(delta) < (DDCSwitchConfigManager.config.cleanOnBackgroundTimeInterval * 1000L)) {
                KLogger.i(TAG, "Clearing cache on background skipped due to recent report")
                return
            }

            // 需要写入，使用写锁
            mSyncLock.write {
                // 持有写锁后再次检查
                if (abs(now - readReportTimesFromSP(KEY_CLEAN_REPORT_TIME)) < (DDCSwitchConfigManager.config.cleanOnBackgroundTimeInterval * 1000L)) {
                    KLogger.i(TAG, "Clearing cache on background skipped due to recent report")
                    return
                }
                // The time is written before any cleaning, so a failed or interrupted run still
                // waits a full interval.
                updateStatisticsReportTime(now, KEY_CLEAN_REPORT_TIME)
            }

            KLogger.i(TAG, "Clearing cache on background")

            val logItems = mutableListOf<CacheCleanData>()
            // One sampling decision covers every path in this run.
            val enableReport = DDCCacheUtils.probability(DDCSwitchConfigManager.config.reportCacheCleanStatisSampleFactor)
            // Shuffled so that when the app returns to the foreground partway through, different
            // paths get cleaned across runs.
            for (path in getCachePaths().shuffled()) {
                KLogger.i(TAG, "Clearing mCache for path: $path")
                if (isForeground(MonitorManager.application)) {
                    break // 如果前台，结束后续路径的清理
                }
                val pathConfig = DDCSwitchConfigManager.getPathConfig(path)
                // Per-path throttle using the path's own interval, or the global one when the path
                // sets none.
                val rootPathLastCleanTime = abs(now - readReportTimesFromSP(
                    KEY_CLEAN_REPORT_TIME + path
                ))
                if (rootPathLastCleanTime < (
                        (pathConfig.cleanOnBackgroundTimeInterval ?: DDCSwitchConfigManager.config.cleanOnBackgroundTimeInterval)
                                * 1000L)
                ) {
                    KLogger.i(TAG, "Clearing cache on background skipped due to recent report")
                    continue
                }

                // Written before the cache check, so a path with no cache also counts as cleaned
                // for this interval.
                updateStatisticsReportTime(now, KEY_CLEAN_REPORT_TIME + path)
                val mCache = getLruCache(path)
                if (mCache != null) {
                    // Sizes and missing keys are refreshed first so the clean works from what is
                    // on disk.
                    updateSizeAndRemoveUnFoundCacheKeys(mCache)
                    // Only an explicit true enables cleaning.
                    if (pathConfig.enableClearCache == true) {
                        // A path with storageType 1 or a registered protocol skips LRU cleaning;
                        // storageType 1 without a protocol is not cleaned at all.
                        if (pathConfig.storageType == 1 || mDiskCaches.containsKey(path)) {
                            if (mDiskCaches.containsKey(path)) {
                                Log.i(TAG, "Clearing cache on background use Protocol: $path")
                                val mCache = mDiskCaches[path]!!
                                // Uses the protocol's own expiry and size limits, not the path
                                // config values; compression runs only when enableCompressCache is
                                // true.
                                mCache.cleanCacheOlderThanDay(mCache.mExpiredDayLimit())
                                mCache.cleanCacheToFitCost(mCache.maxLimitCachedSize())
                                if (pathConfig.enableCompressCache == true) {
                                    mCache.doCompress()
                                }
                            }
                            continue
                        }
                        val noCleanPaths = getNoCleanPaths(path)
                        val totalUsedSize = mCache.getTotalUsedSize()
                        // The result's first element is a map whose keys are the cleared keys; its
                        // second and third values are sizes subtracted from the size measured
                        // before cleaning.
                        val clearedKeys = mCache.clearDiskCache(path, noCleanPaths.toSet(), mCleanHandlers[path])

                        if (DDCSwitchConfigManager.enableHookMonitor()) {
                            val now = System.currentTimeMillis()
                            clearedKeys.first.keys.forEach { key: String ->
                                CacheStaticsStore.addOrUpdateEntry(path, key, 0, 0, now)
                            }
                        }

                        // 清理完直接删除 trash 目录
                        executor.execute {
                            deleteTrashFile(path)
                        }

                        // Example: 500 MB used before cleaning with second 120 MB and third 30 MB
                        // gives 350 MB.
                        val changedRealCacheSize = totalUsedSize - clearedKeys.second - clearedKeys.third

                        // Report cleaning results if needed
                        notifyClearComplete(path, true, clearedKeys.first.keys.toList())
                        if (pathConfig.enableReportCacheCleanStatis == true && enableReport) {
                            logItems.add(
                                CacheCleanData(
                                    RootPathData(
                                        DDCCacheUtils.replacePathForShared(path),
                                        1,
                                        1,
                                        totalUsedSize,
                                        changedRealCacheSize,
                                        clearedKeys.second,
                                        clearedKeys.third,
                                        true,
                                        noCleanPaths.map { DDCCacheUtils.replacePathForShared(it) },
                                        if (pathConfig.enableReportCleandKeyStatis == true) clearedKeys.first.keys.toList() else null,
                                        if (DDCCacheUtils.probability(pathConfig.reportCacheCleanReasonSampleFactor ?: 0.0)) {
                                            // The no-clean reason is computed only when its own
                                            // sample passes; a null factor means 0.0.
                                            mCache.getNoCleanReason(
                                                mCleanWhiteList.toSet(),
                                                KwaiDDCPreloadManager.getExcludedCleanCachePathsWithReason(),
                                                mCleanHandlers[path]?.excludedCleanCachePaths(false)?.toSet() ?: setOf()
                                            )
                                        } else {
                                            null
                                        },
                                        PathConfig(
                                            expiredDayLimit = pathConfig.expiredDayLimit,
                                            diskCacheSizeLimit = pathConfig.diskCacheSizeLimit
                                        )
                                    )
                                )
                            )
                        }
                    } else {
                        KLogger.i(TAG, "Clearing cache on background skipped for path: $path")
                    }
                }
            }
            // One event holds every path's item, sent only when this run was sampled and produced
            // items.
            if (enableReport && logItems.isNotEmpty()) {
                logCustomEvent(
                    "android_dynamic_disk_cache_clean_statis",
                    DDCCacheUtils.gson.toJson(CacheCleanEvent(logItems))
                )
            }

            KLogger.i(TAG, "Background cache clear completed")
        } catch (e: Exception) {
            KLogger.e(TAG, "Failed to clear cache in background", e)
        }
        // Reached only when the method did not return early; an early return keeps the cached
        // preload list until a later run completes.
        mPreloadNoCleanPaths = null;
    }

    private fun notifyClearComplete(rootPath: String, allClear: Boolean, clearedPaths: List<String>) {
        mCleanHandlers[rootPath]?.onCacheCleanFinish(allClear, clearedPaths)
    }

    /**
     * 汇总不允许清理的路径：清理处理器排除的路径、预加载排除的路径和白名单
     */
    fun getNoCleanPaths(path: String): List<String> {
        // Merges the path handler's exclusions, the preload handler's exclusions and the white
        // list, removing duplicates; if no preload handler is registered on the first call, an
        // empty list is cached until the next reset.
        val excludePaths = mCleanHandlers[path]?.excludedCleanCachePaths(false) ?: listOf()
        if (mPreloadNoCleanPaths == null) {
            mPreloadNoCleanPaths = mCleanHandlers[PRELOAD_PATH]?.excludedCleanCachePaths(false) ?: listOf()
        }
        return (excludePaths + (mPreloadNoCleanPaths ?: listOf()) + mCleanWhiteList).distinct()
    }

    /**
     * Check if a cache item is recorded.
     */
    fun containsForKey(path: String, key: String): Boolean {
        // Returns true for a disabled config or an unconfigured path, so callers treat untracked
        // paths as present; a configured path without a cache returns false.
        if (!DDCSwitchConfigManager.config.enable ||
            !DDCSwitchConfigManager.pathSet.contains(path)
        ) {
            return true
        }

        val mCache = getLruCache(path)
        return mCache?.containsForKey(key) == true
    }

    /**
     * Check if a cache item is recorded.
     */
    fun hasAccessedCacheAtRootPath(path: String, key: String): Boolean {
        if (!DDCSwitchConfigManager.config.enable || !DDCSwitchConfigManager.pathSet.contains(
                path
            )
        ) {
            return false
        }

        // False for a disabled config or an unconfigured path; otherwise the answer comes from the
        // statistics store.
        return CacheStaticsStore.isAccessedKey(path, key)
    }

    /**
     * Returns true when a hooked file operation has no matching record in the statistics store
     * within maxAllowedAccessDelta, and false when it matches or the check does not apply.
     */
    fun isFileOperateMissed(opType: String, rootPath: String, key: String, operateTime: Long): Boolean {
        Log.d(TAG, "isFileOperate:opType is $opType, rootPath is $rootPath, key is $key, operateTime is $operateTime")
        if (rootPath.isEmpty() || opType.isEmpty()) {
            Log.d(TAG, "rootPath is empty or opType is empty")
            return false
        }
        val maxAllowedAccessDelta = DDCSwitchConfigManager.maxAllowedAccessDelta
        // A delta of -1 turns the whole check off.
        if (maxAllowedAccessDelta == -1L) {
            Log.d(TAG, "maxAllowedAccessDelta is -1L")
            return false
        }
        if (opType != "remove" && opType != "open-r" && opType != "open-w" && opType != "open-rw") {
            Log.d(TAG, "opType is $opType, so Return")
            return false
        }

        val pathWithKey = rootPath + File.separator + key
        // 检查白名单路径
        DDCSwitchConfigManager.hookWhiteRegex.forEach {
            if (it.matches(pathWithKey)) {
                return false
            }
        }
        val entry = CacheStaticsStore.getCacheEntryStatis(rootPath, key)
        // An operation on a key the store has never seen counts as missed.
        if (entry == null) {
            Log.d(TAG, "isFileOperate: entry is null")
            return true
        }
        when (opType) {
            "open-rw" -> {
                Log.d(TAG, "isFileOperate OPEN_RW: ${entry.lastAccessTime} $operateTime")
                Log.d(TAG, "isFileOperate OPEN_RW: ${entry.lastWriteTime} $operateTime")
                // Plugin paths whose write and access times both come after mInitTime are never
                // reported.
                if (pathWithKey.contains("/app_DvaPlugin") &&
                    entry.lastWriteTime > mInitTime &&
                    entry.lastAccessTime > mInitTime
                ) {
                    return false
                }
                // Missed only when both times are 0 or both are farther than the delta. Example:
                // delta 1000, access 5000, write 0, operation at 5600: |5000-5600| = 600 is within
                // the delta, so not missed.
                if (!(entry.lastAccessTime == 0L && entry.lastWriteTime == 0L ||
                            abs(entry.lastAccessTime - operateTime) > maxAllowedAccessDelta &&
                            abs(entry.lastWriteTime - operateTime) > maxAllowedAccessDelta)
                ) {
                    return false
                }
            }
            "open-r" -> {
                // Plugin paths accessed after mInitTime are not reported; otherwise a nonzero
                // access time within the delta counts as matched.
                if (pathWithKey.contains("/app_DvaPlugin") && entry.lastAccessTime > mInitTime) {
                    return false
                }
                Log.d(TAG, "isFileOperated OPEN_R: ${entry.lastAccessTime} $operateTime")
                if (entry.lastAccessTime != 0L && abs(entry.lastAccessTime - operateTime) <= maxAllowedAccessDelta) {
                    return false
                }
            }
            "open-w" -> {
                // Same rule as open-r but compared against the write time.
                if (pathWithKey.contains("/app_DvaPlugin") && entry.lastWriteTime > mInitTime) {
                    return false
                }
                Log.d(TAG, "isFileOperate OPEN_W: ${entry.lastWriteTime} $operateTime")
                if (entry.lastWriteTime != 0L && abs(entry.lastWriteTime - operateTime) <= maxAllowedAccessDelta) {
                    return false
                }
            }
            "remove" -> {
                // A nonzero delete time within the delta counts as matched.
                Log.d(TAG, "isFileOperate REMOVE: ${entry.lastDeleteTime} $operateTime")
                if (entry.lastDeleteTime != 0L && abs(entry.lastDeleteTime - operateTime) <= maxAllowedAccessDelta) {
                    return false
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * Check whether a rename or move operation is missing from the cache records.
     */
    fun isFileOperateMissed(
        opType: String,
        srcRootPath: String,
        srcKey: String,
        destRootPath: String,
        destKey: String,
        srcPath: String,
        destPath: String,
        operateTime: Long
    ): Boolean {
        // Root paths and keys select statistics entries; the full source and destination paths are
        // used only for the empty check and the white-list match.
        Log.d(TAG,
            "isFileOperate: opType is $opType, srcRootPath is $srcRootPath, srcKey is $srcKey, destRootPath is ${destRootPath}destKey is ${destKey}srcPath is ${srcPath}destPath is ${destPath}operateTime is $operateTime"
        )
        if (srcPath.isEmpty() && destPath.isEmpty()) {
            Log.d(TAG, "rootPath is empty and destPath is empty")
            return false
        }
        if (opType != "rename" && opType != "move") {
            Log.d(TAG, "opType is $opType so return false")
            return false;
        }
        val maxAllowedAccessDelta = DDCSwitchConfigManager.maxAllowedAccessDelta
        if (maxAllowedAccessDelta == -1L) {
            Log.d(TAG, "maxAllowedAccessDelta is -1")
            return false
        }
        // 检查白名单路径
        DDCSwitchConfigManager.hookWhiteRegex.forEach { it ->
            if (it.matches(destPath) || it.matches(srcPath)) {
                return false
            }
        }

        // With both roots, missed when the source has no entry, when its delete time is 0 or
        // farther than the delta, or when the destination has no entry; the destination write time
        // is not compared in this branch.
        if (!srcRootPath.isEmpty() && !destRootPath.isEmpty()) {
            Log.i(TAG,
                "isFileOperate: srcRootPath is $srcRootPath, srcKey is $srcKey, destRootPath is $destRootPath, destKey is $destKey, srcPath is $srcPath, destPath is $destPath, operateTime is $operateTime"
            );

            val srcEntry =
                CacheStaticsStore.getCacheEntryStatis(srcRootPath, srcKey)

            if (srcEntry == null) {
                return true
            }
            Log.d(TAG, "isFileOperate: srcEntry is $srcEntry")
            if (srcEntry.lastDeleteTime == 0L || abs(srcEntry.lastDeleteTime - operateTime) > maxAllowedAccessDelta) {
                return true
            }

            val destEntry = CacheStaticsStore.getCacheEntryStatis(destRootPath, destKey)
            if (destEntry == null) {
                return true
            }
        } else if (!srcRootPath.isEmpty()) {
            // Only the source root is known, so only its delete time is checked.
            Log.i(TAG,
                "isFileOperate: srcRootPath is $srcRootPath, srcKey is $srcKey, destRootPath is $destRootPath, destKey is $destKey, srcPath is $srcPath, destPath is $destPath, operateTime is $operateTime"
            );

            val srcEntry =
                CacheStaticsStore.getCacheEntryStatis(srcRootPath, srcKey)

            if (srcEntry == null) {
                return true
            }
            Log.d(TAG, "isFileOperate: srcEntry is $srcEntry")
            if (srcEntry.lastDeleteTime == 0L || abs(srcEntry.lastDeleteTime - operateTime) > maxAllowedAccessDelta) {
                return true
            }
        } else if (!destRootPath.isEmpty()) {
            // Only the destination root is known, so only its write time is checked.
            Log.i(TAG,
                "isFileOperate: srcRootPath is $srcRootPath, srcKey is $srcKey, destRootPath is  $destRootPath, destKey is $destKey, srcPath is $srcPath, destPath is $destPath, operateTime is $operateTime"
            );
            val destEntry =
                CacheStaticsStore.getCacheEntryStatis(destRootPath, destKey)

            if (destEntry == null) {
                Log.d(TAG, "isFileOperate: destEntry is null")
                return true
            }

            Log.d(TAG, "isFileOperate: destEntry is $destEntry")
            if (destEntry.lastWriteTime == 0L || abs(destEntry.lastWriteTime - operateTime) > maxAllowedAccessDelta) {
                return true
            }
        }

        // Also reached when both roots are empty but a full path was given.
        return false;
    }

    /**
     * Returns an empty map when the path has no cache; each value is a string form of the entry's
     * counters and size.
     */
    fun getDetailForPath(path: String): Map<String, Map<String, String>> {
        val mCache = getLruCache(path)
        return mCache?.values()?.associate { entry ->
            entry.key to mapOf(
                "loginNoUseCount" to entry.loginNoUseCount.toString(),
                "hitCount" to entry.hitCount.toString(),
                "missCount" to entry.missCount.toString(),
                "fileSize" to entry.fileSize.toString(),
                "isRewNew" to entry.isRewNew.toString(),
            )
        } ?: emptyMap()
    }

    /**
     * 获取在指定路径下需要清理到固定目标大小的key列表
     *
     * @param path 缓存路径
     * @param targetSize 目标大小（字节）
     * @return 需要清理的key列表
     */
    fun getKeysToCleanForTargetSize(path: String, targetSize: Long): List<String> {
        // Returns an empty list when the path has no cache; no-clean paths are excluded, and this
        // call may fill the cached preload list.
        val mCache = getLruCache(path) ?: return emptyList()

        return mCache.getKeysToCleanForTargetSize(getNoCleanPaths(path).toSet(), targetSize)
    }

    /**
     * 获取在指定路径下需要清理的过期key列表
     *
     * @param path 缓存路径
     * @param expiredDays 过期天数限制
     * @return 需要清理的过期key列表
     */
    fun getKeysToCleanForExpiredDays(path: String, expiredDays: Int): List<String> {
        // Same exclusions as the target-size variant, applied to the expiry check.
        val mCache = getLruCache(path) ?: return emptyList()

        return mCache.getKeysToCleanForExpiredDays(getNoCleanPaths(path).toSet(), expiredDays)
    }

    /**
     * 删除 trash 目录下的所有文件
     *
     * @param rootPath 缓存根路径
     */
    private fun deleteTrashFile(rootPath: String) {
        // Does nothing when the root or its trash directory is missing, or while the app is in the
        // foreground.
        val root = File(rootPath)
        if (!root.exists()) {
            return
        }

        if (!isForeground(MonitorManager.application)) {
            val trashPath = File(root, "trash")
            if (!trashPath.exists()) {
                return
            }

            val deletedItems = trashPath.listFiles()
            if (deletedItems != null) {
                for (item in deletedItems) {
                    // Checked before each item, so returning to the foreground leaves the
                    // remaining items and the trash directory in place.
                    if (isForeground(MonitorManager.application)) {
                        return
                    }
                    if (Util.IS_TEST_PACKAGE) {
                        Log.d(TAG, "deleteTrashFile: ${item.absolutePath}")
                    }
                    FileUtils.deleteQuietly(item)
                }
            }
            // Removes the trash directory itself once every item has been processed.
            FileUtils.deleteQuietly(trashPath)
        }
    }

    /**
     * 更新缓存条目的大小，并移除磁盘上已不存在的 key
     */
    private fun updateSizeAndRemoveUnFoundCacheKeys(mCache: DDCLRUCache) {
        // Refreshes each entry's size from disk, sums the sizes into the cache total and drops
        // entries whose file no longer exists.
        val rootPath = mCache.rootPath
        val startTime = System.currentTimeMillis()
        val keysToRemove = mutableListOf<String>()
        var totalSize = 0L
        mCache.values().forEach {
            val file = File(rootPath, it.key)
            // Missing keys are collected and removed after the loop, so the cache is not changed
            // while its values are being iterated.
            if (!file.exists()) {
                keysToRemove.add(it.key)
                return@forEach
            }
            // Once isRewNew is set the entry is not measured again and keeps its last fileSize.
            // Example: with caliTime 600000 and a file modified 15 minutes ago, 900000 > 600000
            // sets the flag.
            if (!it.isRewNew) {
                val value = FileUtils.sizeOf(file)
                // A size of 0 leaves the entry unchanged, but its previous fileSize is still added
                // to the total.
                if (value != 0L) {
                    val currentTime = System.currentTimeMillis()
                    it.fileSize = value
                    CacheStaticsStore.addOrUpdateEntry(rootPath, it.key, value, 0, 0, 0, 0, 0, true)
                    if (currentTime - file.lastModified() > DDCSwitchConfigManager.config.caliTime) {
                        it.isRewNew = true
                    }
                    mCache.updateEntry(it, true)
                }
            }
            totalSize += it.fileSize
        }

        mCache.setTotalUsedSize(totalSize)
        // With hook monitoring the removal time is also recorded for each dropped key.
        if (DDCSwitchConfigManager.enableHookMonitor()) {
            keysToRemove.forEach { key: String ->
                mCache.remove(key)
                CacheStaticsStore.addOrUpdateEntry(rootPath, key, 0, 0, startTime, 0, 0, 0, true)
            }
        } else {
            keysToRemove.forEach { key ->
                mCache.remove(key)
            }
        }
    }

    /**
     * Recursively measures the file at path, using rootPath as its key relative to the cache root,
     * and writes the measured size into any entry with that key. Example: for "/c" holding
     * directory "a" with a 10-byte file "b.bin", the walk goes from ("/c", "") to ("/c/a", "a") to
     * ("/c/a/b.bin", "a/b.bin"), and an entry "a" is set to 10.
     */
    private fun getCurrentSizeAndUpdate(
        path: String,
        rootPath: String,
        keys: Set<String>,
        mCache: DDCLRUCache
    ): Long {
        var size = 0L
        val file = File(path)
        if (!file.exists()) {
            return 0L
        }
        if (file.isFile) {
            val fileSize = file.length()
            if (keys.contains(rootPath)) {
                updateEntrySize(rootPath, fileSize, mCache)
            }
            return fileSize
        } else {
            // Only a top-level directory named trash is skipped, since its relative key is exactly
            // "trash"; a nested one is measured.
            if (rootPath == "trash") {
                return 0L
            }
            val subFiles = file.listFiles()
            // An unreadable directory counts as 0 bytes.
            if (subFiles != null) {
                for (subFile in subFiles) {
                    if (rootPath != "") {
                        size += getCurrentSizeAndUpdate(
                            subFile.absolutePath,
                            rootPath + File.separator + subFile.name,
                            keys,
                            mCache
                        )
                    } else {
                        size += getCurrentSizeAndUpdate(
                            subFile.absolutePath,
                            subFile.name,
                            keys,
                            mCache
                        )
                    }
                }
            }
            if (keys.contains(rootPath)) {
                updateEntrySize(rootPath, size, mCache)
            }
            return size
        }
    }

    private fun updateEntrySize(key: String, newSize: Long, mCache: DDCLRUCache) {
        // No-op when the key has no entry; both stores are written only when the size actually
        // changed.
        val entry = mCache.get(key) ?: return

        if (entry.fileSize != newSize) {
            // 更新 LRU mCache 缓存
            entry.fileSize = newSize
            mCache.updateEntry(entry)

            CacheStaticsStore.addOrUpdateEntry(mCache.rootPath, key, newSize)

        }
    }

    /**
     * Read the last statistics report time from SharedPreferences.
     */
    private fun readReportTimesFromSP(key: String): Long {
        // 0 when never stored, which makes every interval check pass.
        return DDCSharedBridge.PREFERENCES.getLong(key, 0)
    }

    private fun updateStatisticsReportTime(
        time: Long,
        key: String
    ) {
        DDCSharedBridge.PREFERENCES.edit().putLong(key, time).apply()
    }


    /**
     * Increments counts in every cache, but bumps the day counter only for the first path whose
     * cache returns true; later caches are still incremented. The stored counter defaults to -1,
     * so its first bump stores 0. Returns whether any cache returned true.
     */
    private fun incrementAllLoginNoUseCount(): Boolean {
        var rm = false;
        mLruCacheMap.forEach { (path, cache) ->
            if (!rm) {
                rm = cache.incrementAllLoginNoUseCount();
                if (rm) {
                    val lastDiffReport = DDCSharedBridge.PREFERENCES.getInt(
                        path + "_last_report_day",
                        -1
                    )
                    DDCSharedBridge.PREFERENCES.edit()
                        .putInt(path + "_last_report_day", lastDiffReport + 1).apply()
                }
            } else {
                cache.incrementAllLoginNoUseCount()
            }
        }

        return rm
    }

    /**
     * Only configured paths are reset; a cache whose path has left pathSet keeps its counts.
     */
    private fun resetAllCacheHitMissCounts() {
        DDCSwitchConfigManager.pathSet.forEach { path ->
            val mCache = getLruCache(path) ?: return@forEach
            mCache.resetAllHitMissCounts()
        }
    }

}
