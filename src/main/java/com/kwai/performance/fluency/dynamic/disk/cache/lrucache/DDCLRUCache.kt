/*
 * Keeps LRU bookkeeping for one cache directory. Every lookup, insert and removal is delegated to
 * LruMetaStore, keyed by the root path, while the class itself holds only the size limit, the
 * expiry limit and a running total of used bytes. Callers record use with hitKey, missKey and
 * resetLastAccessTime, and age entries with incrementAllLoginNoUseCount. clearDiskCache then
 * removes files in two passes: first entries whose loginNoUseCount exceeds the expiry limit, then,
 * if the total is still over the limit, entries in access-time order. The remaining methods report
 * which keys could be cleaned and why bytes were kept.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.lrucache

import com.kwai.performance.fluency.dynamic.disk.cache.handler.KwaiDDCDiskCacheCleanHandler
import com.kwai.performance.fluency.dynamic.disk.cache.handler.KwaiDDCDiskCacheCustomNeedCleanHandler
import com.kwai.performance.fluency.dynamic.disk.cache.handler.KwaiDDCDiskCacheProtocol
import com.kwai.performance.fluency.dynamic.disk.cache.model.ReasonData
import com.kwai.performance.fluency.dynamic.disk.cache.statics.LruMetaStore
import com.kwai.performance.fluency.dynamic.disk.cache.utils.DDCCacheUtils
import com.kwai.performance.fluency.dynamic.disk.preload.model.ExcludeCleanCachePathData
import com.velbeno.utility.KLogger
import com.velbeno.utility.TextUtils
import java.io.File
import kotlin.math.max

/**
 * mMaxLimitCachedSize is in the same unit as CacheEntry.fileSize, because clearDiskCache subtracts
 * one from the other directly.
 */
class DDCLRUCache(
    private val mInitSize: Int,
    private val mRootPath: String,
    private var mMaxLimitCachedSize: Long,
    @Volatile
    private var mExpiredDayLimit: Int
) : KwaiDDCDiskCacheProtocol() {

    private val TAG = "DDCLRUCache"

    /**
     * Running total of bytes. createCacheEntryIfAbsent and put do not add to it, so it changes
     * only through remove, setTotalUsedSize and clearDiskCache, which resets it to the size of the
     * entries it kept.
     */
    private var mTotalUsedSize: Long = 0
    /**
     * When set, clearDiskCache asks this handler to delete files instead of renaming them into the
     * trash folder, and noClearFilePaths is then not consulted in either pass.
     */
    private var mCustomNeedCleanCacheHandler: KwaiDDCDiskCacheCustomNeedCleanHandler? = null

    /**
     * Records a hit for the key in LruMetaStore; missKey below passes false for the same flag.
     */
    fun hitKey(key: String) {
        LruMetaStore.updateEntryAccess(mRootPath, key, true, true)
    }

    fun missKey(key: String) {
        LruMetaStore.updateEntryAccess(mRootPath, key, false, true)
    }

    /**
     * Inserts only when the key is absent, so an existing entry and its counters are never
     * overwritten here.
     */
    private fun put(key: String, entry: CacheEntry) {
        val containsEntry = LruMetaStore.containsEntry(mRootPath, key)
        if (!containsEntry) {
            LruMetaStore.putEntry(mRootPath, entry, false)
        }
    }

    fun keys(): Set<String> {
        return LruMetaStore.getKeysForPath(mRootPath)
    }

    fun values(): Collection<CacheEntry> {
        return LruMetaStore.getValuesForPath(mRootPath)
    }

    fun entries(): Set<Map.Entry<String, CacheEntry>> {
        return LruMetaStore.getEntriesSetForPath(mRootPath)
    }

    fun containsKey(key: String): Boolean {
        return LruMetaStore.containsEntry(mRootPath, key)
    }

    /**
     * Same check as containsKey.
     */
    fun containsForKey(key: String): Boolean {
        return LruMetaStore.containsEntry(mRootPath, key)
    }

    /**
     * Subtracts the stored fileSize from the running total before dropping the entry; an unknown
     * key changes nothing.
     */
    fun remove(key: String) {
        val entry = LruMetaStore.getEntry(mRootPath, key)
        if (entry != null) {
            mTotalUsedSize -= entry.fileSize
            LruMetaStore.removeEntry(mRootPath, key)
        }
    }

    fun size(): Int {
        return LruMetaStore.getPathSize(mRootPath)
    }

    /**
     * A new entry starts with the given fileSize and the current time. For an existing entry,
     * isCreateNew true clears isRewNew and saves it; otherwise nothing is written. The running
     * total is not changed in either case.
     */
    fun createCacheEntryIfAbsent(key: String, isCreateNew: Boolean = false, fileSize: Int = 0) {
        val entry = LruMetaStore.getEntry(mRootPath, key)
        if (entry == null) {
            put(key, CacheEntry(key, 0, fileSize, System.currentTimeMillis(), false, 0, 0))
        } else if (isCreateNew) {
            entry.isRewNew = false
            LruMetaStore.updateEntry(mRootPath, entry)
        }
    }

    /**
     * Always 0 here; only the byte limit drives cleaning.
     */
    override fun maxLimitCachedItemCount(): Long {
        return 0
    }

    override fun mExpiredDayLimit(): Int {
        return mExpiredDayLimit
    }

    fun get(key: String): CacheEntry? {
        return LruMetaStore.getEntry(mRootPath, key)
    }

    override fun getRootPath(): String {
        return mRootPath
    }

    fun setCustomCustomNeedCleanHandler(customNeedCleanHandler: KwaiDDCDiskCacheCustomNeedCleanHandler) {
        mCustomNeedCleanCacheHandler = customNeedCleanHandler
    }

    fun updateEntry(entry: CacheEntry, isNoPathEntry: Boolean = false) {
        LruMetaStore.updateEntry(mRootPath, entry, isNoPathEntry)
    }

    /**
     * Returns the keys removed with their sizes, the bytes freed by the expiry pass and the bytes
     * freed by the LRU pass. Files are moved into a trash subfolder of path unless a custom
     * need-clean handler deletes them. A file counts as cleaned only when that step succeeds, and
     * its key is then dropped from LruMetaStore. On return mTotalUsedSize holds the bytes still
     * counted as kept.
     */
    fun clearDiskCache(path: String,
                       noClearFilePaths: Set<String>,
                       customCleanCacheHandler: KwaiDDCDiskCacheCleanHandler?): Triple<Map<String, Long>, Long, Long> {
        // pathConfig supplies optional factors; when a factor is null, the code falls back to 1.0,
        // 0.5 and 0 below.
        val pathConfig = pathConfig
        val cleanTriggerThresholdFactor =
            pathConfig.cleanTriggerThresholdFactor ?: 1.0
        val expiredCleanCache = mutableMapOf<String, Long>()
        var expiredCleanCacheSize: Long = 0
        // Bytes over the trigger threshold. Example: used 120, limit 100 and factor 1.0 give 20.0.
        // Each expired file removed below lowers it, and the LRU pass runs only if it stays above
        // 0.
        var totalClearedSize = mTotalUsedSize - mMaxLimitCachedSize * cleanTriggerThresholdFactor
        // 找到需要清理掉的过期key
        val trashDir = File(path, "trash")
        // Budget for the expiry pass. Example: used 120, limit 100, the default factor 0.5 and min
        // size 0 give 120 - max(50, 0) = 70. The budget is checked before each entry, so the pass
        // can end one file past 70.
        val preClearedSize =
            mTotalUsedSize - max(
                (mMaxLimitCachedSize * (pathConfig.trimExpiredCacheToLimitSizeFactor
                    ?: 0.5)).toLong(),
                pathConfig.trimExpiredCacheToMinLimitSize
                    ?: 0L
            )
        var currentSize = 0L
        val pathInternalEntries = LruMetaStore.getEntriesForPath(mRootPath)
        val expiredKeysToRemove = mutableListOf<String>()
        val iterator = pathInternalEntries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val file = File(path, entry.key)
            // An entry is an expiry candidate only while the budget is not exceeded, expiry is
            // enabled (limit not 0) and loginNoUseCount is strictly above the limit. With limit 3,
            // a count of 3 is kept and a count of 4 is removed.
            if (expiredCleanCacheSize <= preClearedSize && mExpiredDayLimit != 0 && entry.loginNoUseCount > mExpiredDayLimit) {
                // A null or empty result from tryDelete counts as deleted. Otherwise the file must
                // not be listed in noClearFilePaths by absolute path, and the rename into the
                // trash folder must succeed.
                val isClearFinish = if (mCustomNeedCleanCacheHandler != null) {
                    mCustomNeedCleanCacheHandler?.tryDelete(file)
                        .isNullOrEmpty()
                } else {
                    (!noClearFilePaths.contains(file.absolutePath) && DDCCacheUtils.tryRenameFile(
                        file,
                        File(trashDir, entry.key),
                        TextUtils.isEmpty(entry.key),
                        true
                    ))
                }

                if (isClearFinish) {
                    KLogger.i(TAG, "$path clean key is ${entry.key}")
                    expiredCleanCache[entry.key] = entry.fileSize
                    expiredCleanCacheSize += entry.fileSize
                    totalClearedSize -= entry.fileSize
                    iterator.remove()
                    expiredKeysToRemove.add(entry.key)
                } else {
                    // Files that could not be removed stay in the kept total.
                    currentSize += entry.fileSize
                }
            } else {
                currentSize += entry.fileSize
            }
        }
        // Removed keys are dropped from the store in one batch after the loop.
        if (expiredKeysToRemove.isNotEmpty()) {
            LruMetaStore.removeEntries(mRootPath, expiredKeysToRemove)
        }
        // A limit of 0 means no size cap. Only expired entries are removed, and mTotalUsedSize
        // is set to the size of the kept entries before returning.
        if (mMaxLimitCachedSize == 0L) {
            mTotalUsedSize = currentSize
            KLogger.i(TAG, "clearExpiredEntries, maxSize is 0(MAX), no need to LRU clean")
            return Triple(expiredCleanCache, expiredCleanCacheSize, 0L)
        }

        var lruClearedSize: Long = 0
        // 经过清理后，仍然需要清理的big size
        if (totalClearedSize > 0) {
            KLogger.i(TAG, "after N clean, currentSize: $currentSize, need to LRU clean")
            // A handler that enables custom cleaning replaces the LRU pass. It receives the
            // threshold truncated to Int, its return value is subtracted from currentSize, and
            // lruClearedSize stays 0 in the result.
            val isCustomClean = customCleanCacheHandler != null && customCleanCacheHandler.enableCustomCacheClean()
            if (isCustomClean) {
                currentSize -= customCleanCacheHandler!!.customCacheClean((mMaxLimitCachedSize * cleanTriggerThresholdFactor).toInt())
            } else {
                // Entries are visited in the order getEntriesSortedByAccessTime returns. Entries
                // listed as not to be cleaned, or whose removal fails, are passed over without
                // counting toward the freed bytes.
                val sortedPathEntries = LruMetaStore.getEntriesSortedByAccessTime(mRootPath)
                val lruKeysToRemove = mutableListOf<String>()
                val lruIterator = sortedPathEntries.iterator()
                while (lruIterator.hasNext()) {
                    val (key, entry) = lruIterator.next()
                    val file = File(path, key)
                    if (mCustomNeedCleanCacheHandler != null) {
                        // Freed keys go into the same map as the expired ones, so the first
                        // element of the result covers both passes.
                        val isCleanFinish = mCustomNeedCleanCacheHandler!!.tryDelete(File(path, entry.key))
                            .isNullOrEmpty()
                        if (isCleanFinish) {
                            lruClearedSize += entry.fileSize
                            currentSize -= entry.fileSize
                            lruKeysToRemove.add(key)
                            expiredCleanCache[entry.key] = entry.fileSize
                        }
                    } else {
                        val isCleanFinish = !noClearFilePaths.contains(file.absolutePath) && DDCCacheUtils.tryRenameFile(
                            file,
                            File(trashDir, key),
                            TextUtils.isEmpty(key),
                            false
                        )
                        if (isCleanFinish) {
                            lruClearedSize += entry.fileSize
                            currentSize -= entry.fileSize
                            lruKeysToRemove.add(key)
                            expiredCleanCache[entry.key] = entry.fileSize
                            KLogger.i(TAG, "$path clean key is $key")
                        }
                    }
                    // Checked after every entry, so the pass stops once the freed bytes reach what
                    // remained after the expiry pass, and the last file may overshoot. Example:
                    // with 20 left, files of 15 and 10 free 25.
                    if (lruClearedSize >= totalClearedSize) {
                        KLogger.i(TAG, "LRU clean finish, clearedSize: $lruClearedSize, sizeToClear: $totalClearedSize")
                        break
                    }
                }
                if (lruKeysToRemove.isNotEmpty()) {
                    LruMetaStore.removeEntries(mRootPath, lruKeysToRemove)
                }
            }
        }
        mTotalUsedSize = currentSize
        return Triple(expiredCleanCache, expiredCleanCacheSize, lruClearedSize)
    }

    /**
     * Returns the running total, which is only as current as the last clearDiskCache, remove or
     * setTotalUsedSize.
     */
    override fun currentCachedSize(): Long {
        return mTotalUsedSize
    }

    override fun maxLimitCachedSize(): Long {
        return mMaxLimitCachedSize
    }

    override fun cleanCacheOlderThanDay(day: Int) {

    }

    override fun cleanCacheOlderThanSeconds(seconds: Double) {

    }

    override fun cleanCacheToFitCost(cost: Long) {

    }

    fun findPrefixKeyInCache(fullKey: String): String? {
        return LruMetaStore.findPrefixKeyInPath(mRootPath, fullKey)
    }

    /**
     * Increments loginNoUseCount of every entry under this root; that count is what clearDiskCache
     * and getKeysToCleanForExpiredDays compare against the expiry limit.
     */
    fun incrementAllLoginNoUseCount(): Boolean {
        return LruMetaStore.incrementAllLoginNoUseCount(mRootPath)
    }

    /**
     * Uses the expiredDays argument rather than the stored limit, and 0 returns an empty list.
     * noCleanPath must hold absolute paths, since each key is checked as File(mRootPath,
     * key).absolutePath.
     */
    fun getKeysToCleanForExpiredDays(noCleanPath: Set<String>, expiredDays: Int): List<String> {
        val keysToClean = mutableListOf<String>()
        if (expiredDays == 0) {
            return keysToClean
        }

        val entriesToClean = LruMetaStore.filterEntries(mRootPath) { entry ->
            entry.loginNoUseCount > expiredDays
        }

        for (entry in entriesToClean) {
            val fullKey = File(mRootPath, entry.key).absolutePath
            if (!noCleanPath.contains(fullKey)) {
                keysToClean.add(entry.key)
            }
        }
        return keysToClean
    }

    fun getKeysToCleanForTargetSize(noCleanPath: Set<String>, targetSize: Long): List<String> {
        val keysToClean = mutableListOf<String>()

        // A target of 0 returns nothing rather than every key.
        if (targetSize == 0L) {
            return keysToClean
        }

        val sortedEntriesForPath = LruMetaStore.getEntriesSortedByAccessTime(mRootPath)

        // Example: used 100, target 70 gives 30 to free. Oldest entries are added until the
        // remainder goes below zero, so the last key picked may overshoot. If the total is already
        // at or under the target, nothing is returned.
        var sizeToClear = mTotalUsedSize - targetSize
        if (sizeToClear <= 0) {
            return keysToClean
        }

        for ((key, entry) in sortedEntriesForPath) {
            val fullKey = File(mRootPath, key).absolutePath
            // Protected entries are skipped and do not reduce sizeToClear.
            if (!noCleanPath.contains(fullKey)) {
                keysToClean.add(key)
                sizeToClear -= entry.fileSize
                if (sizeToClear < 0) {
                    break
                }
            }
        }
        return keysToClean
    }

    /**
     * Takes effect on the next clearDiskCache, where 0 turns off the LRU pass.
     */
    fun setDiskCacheSizeLimit(limit: Long) {
        mMaxLimitCachedSize = limit
    }

    /**
     * 0 turns off expiry in clearDiskCache and sends the remaining bytes to belowCacheSizeLimit in
     * getNoCleanReason.
     */
    fun setExpiredDayLimit(expiredDayLimit: Int) {
        mExpiredDayLimit = expiredDayLimit
    }

    fun setTotalUsedSize(totalUsedSize: Long) {
        mTotalUsedSize = totalUsedSize
    }

    fun getTotalUsedSize(): Long {
        return mTotalUsedSize
    }

    fun resetAllHitMissCounts() {
        LruMetaStore.resetAllHitMissCounts(mRootPath)
    }

    /**
     * Clears every entry for this root in the store; mTotalUsedSize is left unchanged and needs
     * setTotalUsedSize to match.
     */
    fun removeAll() {
        LruMetaStore.clearEntriesForPath(mRootPath)
    }

    /**
     * A missing key is ignored. The updated entry is written back so that later expiry checks see
     * the new count.
     */
    fun resetLastAccessTime(key: String) {
        val entry = LruMetaStore.getEntry(mRootPath, key)
        if (entry != null) {
            //重置计数
            entry.resetLoginNoUseCount()
            LruMetaStore.updateEntry(mRootPath, entry)
        }
    }

    /**
     * Splits the bytes under this root by the reason they are kept, for reporting. Matching uses
     * mRootPath plus the separator plus the key, which equals the absolute path only when the root
     * path is itself absolute.
     */
    fun getNoCleanReason(
        kswitchWhiteSet: Set<String>,
        preloadWhite: ExcludeCleanCachePathData,
        protocolWhiteSet: Set<String>
    ): List<ReasonData> {
        var noCleanSize = 0L
        var preloadActivitySize = 0L
        var preloadNoCleanSize = 0L
        var preloadUsedSize = 0L
        var preloadMatchSize = 0L
        var preloadOutOfControlSize = 0L
        var preloadIsWhitePathSize = 0L
        var preloadWhitePathSize = 0L
        var preloadGlobalWhitePathSize = 0L
        var protocolWhitePathSize = 0L
        var activeSize = 0L
        var inactiveSize = 0L

        // 每个条目只计入第一个匹配的原因
        val pathInternalEntries = LruMetaStore.getEntriesForPath(mRootPath)
        for (entry in pathInternalEntries) {
            val fullKey = mRootPath + File.separator + entry.key
            // Checks run in this order, and the returned list uses a different order, so a new
            // reason has to be added in both places. With expiry on, leftover bytes go to hasUsed
            // when loginNoUseCount is at or below the limit and to belowMinExpiredLimit otherwise.
            when {
                protocolWhiteSet.contains(fullKey) -> {
                    protocolWhitePathSize += entry.fileSize
                }
                preloadWhite.globalWhitelist.any { map ->
                    map.value.any { path ->
                        path == fullKey
                    }
                } -> {
                    preloadGlobalWhitePathSize += entry.fileSize
                }
                preloadWhite.customWhitelist.containsKey(fullKey) -> {
                    preloadIsWhitePathSize += entry.fileSize
                }
                preloadWhite.whitelist.any { whitelistEntry ->
                    whitelistEntry.value.any { it.value.any { path -> path == fullKey } }
                } -> {
                    preloadWhitePathSize += entry.fileSize
                }
                preloadWhite.activity.containsKey(fullKey) -> {
                    preloadActivitySize += entry.fileSize
                }
                preloadWhite.used.containsKey(fullKey) -> {
                    preloadUsedSize += entry.fileSize
                }
                preloadWhite.matched.containsKey(fullKey) -> {
                    preloadMatchSize += entry.fileSize
                }
                preloadWhite.outOfControl.containsKey(fullKey) -> {
                    preloadOutOfControlSize += entry.fileSize
                }
                kswitchWhiteSet.contains(fullKey) -> {
                    preloadNoCleanSize += entry.fileSize
                }
                mExpiredDayLimit != 0 -> {
                    if (entry.loginNoUseCount <= mExpiredDayLimit) {
                        activeSize += entry.fileSize
                    } else {
                        inactiveSize += entry.fileSize
                    }
                }
                else -> {
                    noCleanSize += entry.fileSize
                }
            }
        }
        return listOf(
            ReasonData("kswitchWhiteList", preloadNoCleanSize),
            ReasonData("preloadGlobalWhitelist", preloadGlobalWhitePathSize),
            ReasonData("preloadIsWhitelist", preloadIsWhitePathSize),
            ReasonData("preloadWhitelist", preloadWhitePathSize),
            ReasonData("preloadActivity", preloadActivitySize),
            ReasonData("preloadUsed", preloadUsedSize),
            ReasonData("preloadMatch", preloadMatchSize),
            ReasonData("preloadIneffective", preloadOutOfControlSize),
            ReasonData("protocolWhiteList", protocolWhitePathSize),
            ReasonData("hasUsed", activeSize),
            ReasonData("belowMinExpiredLimit", inactiveSize),
            ReasonData("belowCacheSizeLimit", noCleanSize),
        )
    }
}
