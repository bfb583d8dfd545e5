/*
 * Keeps cache usage statistics per path and key in memory, and persists each entry as JSON in a
 * shared-preferences store under a "path|key" key. At startup the main process moves legacy JSON
 * statistics files into that store until one migration run succeeds; then the process loads every
 * stored entry into the nested in-memory map, dropping entries whose path is no longer configured.
 * Updates change the in-memory entry first. A change is then either written at once or its storage
 * key is queued in a pending set, which performBatchUpdate later flushes by reading the current
 * entry back from memory. Queries read only the in-memory map, and updateAllInfo evicts entries
 * whose login-no-use count exceeds the per-path limit.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.statics

import android.content.SharedPreferences

import com.google.gson.reflect.TypeToken
import com.kwai.performance.fluency.dynamic.disk.cache.utils.DDCCacheUtils
import com.kwai.performance.fluency.dynamic.disk.common.DDCSharedBridge
import com.kwai.performance.fluency.dynamic.disk.common.DDCSwitchConfigManager
import com.kwai.performance.monitor.base.MonitorManager
import com.kwai.performance.monitor.base.getAllKeys
import com.kwai.performance.monitor.base.isMainProcess
import com.velbeno.utility.KLogger
import com.velbeno.utility.io.FileUtils

import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * As an object, its init block runs on first access, so the first caller bears the cost of
 * migration and the full load.
 */
object CacheStaticsStore {

    private const val TAG = "CacheStaticsStore"
    /**
     * The migration flag lives in the same preferences as the entries, so the full load has to
     * skip it explicitly.
     */
    private const val MIGRATION_FLAG_KEY = "cache_statics_migration_completed"

    /**
     * Legacy single-file store; it is read only during migration and deleted afterwards.
     */
    private val mStorageFile =
        File(DDCSharedBridge.CACHE_ROOT_DIR + "/cacheStatisStore.json")

    private val mMMKVStore: SharedPreferences = MonitorManager.getSharedPreferences("DDCCacheStaticsStore")
    /**
     * Used as a set of storage keys waiting for a batch write; the Boolean value is always true
     * and is never read.
     */
    private val mPendingUpdates = ConcurrentHashMap<String, Boolean>()

    /**
     * Maps path to key to entry, with concurrent maps at both levels. It must be declared above
     * the init block because property initializers run in order and the init block fills this map.
     */
    private val mData: MutableMap<String, MutableMap<String, CacheStatisEntry>> =
        ConcurrentHashMap()

    /**
     * Migration must finish before the load so that migrated entries reach the in-memory map in
     * the same start.
     */
    init {
        // The flag is set only when migrateFromFileStorage returns true, so a failed run is
        // retried on the next start of the main process.
        if (isMainProcess() && mMMKVStore.getBoolean(MIGRATION_FLAG_KEY, false).not()) {
            if (migrateFromFileStorage()) {
                mMMKVStore.edit().putBoolean(MIGRATION_FLAG_KEY, true).apply()
            }
        }

        loadAllDataToMemoryCache()
    }

    // 生成mmkv存储key，格式: path|key
    private fun generateStorageKey(path: String, key: String): String {
        return "$path|$key"
    }

    /**
     * Rebuilds mData from every stored key and prunes stored keys whose path is not in the
     * configured path set.
     */
    private fun loadAllDataToMemoryCache() {
        try {
            KLogger.i(TAG, "Starting full data load to memory cache")

            val allKeys = mMMKVStore.getAllKeys()
            val keysToRemove = mutableSetOf<String>()

            for (storageKey in allKeys) {
                if (storageKey == MIGRATION_FLAG_KEY) continue
                // The split is at the first '|', so a path cannot contain '|' but a key can:
                // "a|b|c" gives path "a" and key "b|c". Keys without a separator are ignored.
                val separatorIndex = storageKey.indexOf('|')
                if (separatorIndex == -1) continue
                val path = storageKey.substring(0, separatorIndex)
                val key = storageKey.substring(separatorIndex + 1)

                // Keys of unconfigured paths are collected here and removed after the loop, so the
                // key set is not changed while it is being iterated.
                if (!DDCSwitchConfigManager.getPathSet().contains(path)) {
                    keysToRemove.add(storageKey)
                    continue
                }

                val json = mMMKVStore.getString(storageKey, null) ?: continue

                try {
                    // A null parse result is skipped; a parse exception is only logged, so one bad
                    // entry does not stop the load.
                    val entry = DDCCacheUtils.gson.fromJson(json, CacheStatisEntry::class.java) ?: continue

                    val pathMap = mData.getOrPut(path) { ConcurrentHashMap() }
                    pathMap[key] = entry
                } catch (e: Exception) {
                    KLogger.e(TAG, "Failed to parse entry for key: $storageKey", e)
                }
            }

            if (keysToRemove.isNotEmpty()) {
                // All pruned keys go through one editor and one apply.
                val editor = mMMKVStore.edit()
                keysToRemove.forEach { editor.remove(it) }
                editor.apply()
            }

            KLogger.i(TAG, "Full data load completed.")
        } catch (e: Exception) {
            KLogger.e(TAG, "Failed to load all data to memory cache", e)
        }
    }

    // 从文件存储迁移到MMKV存储
    private fun migrateFromFileStorage(): Boolean {
        try {
            KLogger.i(TAG, "Starting migration from file storage to MMKV")

            if (mStorageFile.exists()) {
                migrateSingleFile(mStorageFile)
                // Deletion is reached only after migrateSingleFile returns without throwing.
                FileUtils.deleteQuietly(mStorageFile)
                KLogger.i(TAG, "Migrated main storage file: ${mStorageFile.absolutePath}")
            }

            // Also scans each sibling directory of the cache root, except the one named after the
            // app package, for its own legacy statistics file.
            val parentPath = File(DDCSharedBridge.CACHE_ROOT_DIR).parentFile
            if (parentPath != null && parentPath.exists() && parentPath.isDirectory) {
                val childFiles = parentPath.listFiles()
                if (childFiles != null) {
                    for (childDir in childFiles) {
                        if (childDir.isDirectory &&
                            childDir.name != MonitorManager.getApplication().packageName
                        ) {
                            val cacheStatisFile = File(childDir, "cacheStatisStore.json")
                            if (cacheStatisFile.exists()) {
                                migrateSingleFile(cacheStatisFile)
                                FileUtils.deleteQuietly(cacheStatisFile)
                                KLogger.i(TAG, "Migrated and deleted cacheStatisStore.json from ${childDir.name}")
                            }
                        }
                    }
                }
            }

            KLogger.i(TAG, "Migration from file storage to MMKV completed")
            return true
        } catch (e: Exception) {
            KLogger.e(TAG, "Failed to migrate from file storage", e)
            return false
        }
    }

    // 迁移单个文件
    private fun migrateSingleFile(file: File) {
        try {
            // The TypeToken keeps the nested generic map types so Gson builds CacheStatisEntry
            // values rather than plain maps.
            val type = object : TypeToken<Map<String, Map<String, CacheStatisEntry>>>() {}.type
            val jsonContent = file.readText()

            val data: Map<String, Map<String, CacheStatisEntry>> =
                DDCCacheUtils.gson.fromJson(jsonContent, type)

            // Entries are written straight to storage, not to mData; they reach memory through the
            // load that follows in init.
            for ((path, entries) in data) {
                for ((key, entry) in entries) {
                    putEntryToMMKV(path, key, entry)
                }
            }

            KLogger.d(TAG, "Successfully migrated ${file.absolutePath}")
        } catch (e: Exception) {
            KLogger.e(TAG, "Failed to migrate file: ${file.absolutePath}", e)
            // The exception is rethrown so the caller aborts migration and does not set the
            // completion flag.
            throw e
        }
    }

    // 解析存储key
    private fun parseStorageKey(storageKey: String): Pair<String, String>? {
        val separatorIndex = storageKey.indexOf('|')
        if (separatorIndex == -1) {
            return null
        }
        val path = storageKey.substring(0, separatorIndex)
        val key = storageKey.substring(separatorIndex + 1)
        return Pair(path, key)
    }

    // 内部方法：批量更新
    private fun performBatchUpdate() {
        try {
            val keysToUpdate: Set<String>
            // The pending keys are copied and only those keys removed, so keys queued during the
            // write below wait for the next batch.
            synchronized(mPendingUpdates) {
                if (mPendingUpdates.isEmpty()) return
                keysToUpdate = mPendingUpdates.keys.toSet()
                keysToUpdate.forEach { mPendingUpdates.remove(it) }
            }
            val editor = mMMKVStore.edit()
            var processedCount = 0
            for (storageKey in keysToUpdate) {
                try {
                    val pathKey = parseStorageKey(storageKey) ?: continue
                    val (path, key) = pathKey
                    // A key whose entry was removed from memory after it was queued is skipped and
                    // does not count as processed.
                    val pathData = mData[path] ?: continue
                    val entry = pathData[key] ?: continue
                    editor.putString(storageKey, entry.toJsonString())
                    processedCount++
                } catch (e: Exception) {
                    KLogger.e(TAG, "Failed to prepare batch update for key: $storageKey", e)
                }
            }

            // One apply writes the whole batch.
            editor.apply()
            KLogger.d(TAG, "CacheStatics batch updated $processedCount entries to MMKV")

        } catch (e: Exception) {
            KLogger.e(TAG, "Failed to perform CacheStatics batch update", e)
        }
    }

    // 立即将条目写入MMKV
    private fun putEntryToMMKV(path: String, key: String, entry: CacheStatisEntry) {
        val storageKey = generateStorageKey(path, key)
        try {
            val json = entry.toJsonString()
            mMMKVStore.edit().putString(storageKey, json).apply()
        } catch (e: Exception) {
            KLogger.e(TAG, "Failed to put entry to MMKV: $storageKey", e)
        }
    }

    // immediate为true时立即写入MMKV，否则记入待批量更新的key
    private fun putEntryToMMKVInternal(
        path: String,
        key: String,
        entry: CacheStatisEntry,
        immediate: Boolean
    ) {
        val storageKey = generateStorageKey(path, key)

        if (immediate) {
            try {
                val json = entry.toJsonString()
                mMMKVStore.edit().putString(storageKey, json).apply()
                // The current state has just been written, so any queued write of this key is
                // dropped.
                mPendingUpdates.remove(storageKey)
                KLogger.d(TAG, "Cache entry updated immediately: $storageKey")
            } catch (e: Exception) {
                KLogger.e(TAG, "Failed to put entry to MMKV immediately: $storageKey", e)
            }
        } else {
            mPendingUpdates[storageKey] = true
        }
    }

    // 从MMKV中删除指定的key
    private fun removeMMKVKey(path: String, key: String) {
        val storageKey = generateStorageKey(path, key)
        try {
            mPendingUpdates.remove(storageKey)
            mMMKVStore.edit().remove(storageKey).apply()
            mData[path]?.remove(key)
        } catch (e: Exception) {
            KLogger.e(TAG, "Failed to remove MMKV key: $storageKey", e)
        }
    }

    /**
     * An entry is persisted only when incrementLoginNoUseCount returns true. The persistence mode
     * is read again for each changed entry.
     */
    fun addAllEntryLoginNoUseCount() {
        for (path in getAllPaths()) {
            val pathData = mData[path] ?: continue

            for ((key, entry) in pathData) {
                if (entry.incrementLoginNoUseCount()) {
                    val immediate = DDCSwitchConfigManager.getConfig().immediatePersistence
                    putEntryToMMKVInternal(path, key, entry, immediate)
                }
            }
        }
    }

    /**
     * A parameter left at its default of zero never replaces a stored value. Each timestamp
     * changes only when it is strictly newer, so older or equal times are ignored.
     */
    fun addOrUpdateEntry(
        path: String,
        key: String,
        fileSize: Long = 0,
        lastAccessTime: Long = 0,
        lastDeleteTime: Long = 0,
        lastMissTime: Long = 0,
        lastHitTime: Long = 0,
        lastWriteTime: Long = 0,
        forceImmediate: Boolean = false
    ) {
        // An unseen path or key is created with the passed values and a count of zero; the
        // comparisons below then run against those values.
        val pathMap = mData.getOrPut(path) { ConcurrentHashMap() }
        val existingEntry = pathMap.getOrPut(key) {
            CacheStatisEntry(
                fileSize,
                lastAccessTime,
                lastMissTime,
                lastHitTime,
                lastDeleteTime,
                0,
                lastWriteTime,
                ""
            )
        }

        var hasChanges = false

        // Example: stored size 10. Passing 20 stores 20, passing 0 keeps 10.
        if (fileSize != 0L && existingEntry.fileSize != fileSize) {
            existingEntry.fileSize = fileSize
            hasChanges = true
        }

        // A newer access time resets the login-no-use count. It marks the entry for persistence
        // only if resetLoginNoUseCount returns true.
        if (lastAccessTime > existingEntry.lastAccessTime) {
            existingEntry.lastAccessTime = lastAccessTime
            if (existingEntry.resetLoginNoUseCount()) {
                hasChanges = true
            }
        }

        if (lastDeleteTime > existingEntry.lastDeleteTime) {
            existingEntry.lastDeleteTime = lastDeleteTime
            hasChanges = true
        }

        // Miss and hit times change only memory; they reach storage with the next persisted change
        // of this entry.
        if (lastMissTime > existingEntry.lastMissTime) {
            existingEntry.lastMissTime = lastMissTime
        }

        if (lastHitTime > existingEntry.lastHitTime) {
            existingEntry.lastHitTime = lastHitTime
        }

        if (lastWriteTime > existingEntry.lastWriteTime) {
            existingEntry.lastWriteTime = lastWriteTime
            hasChanges = true
        }

        if (hasChanges) {
            // forceImmediate can only turn batching into an immediate write, never the other way
            // round.
            val immediate = DDCSwitchConfigManager.getConfig().immediatePersistence || forceImmediate
            putEntryToMMKVInternal(path, key, existingEntry, immediate)
        }
    }

    fun forceBatchSync() {
        // This is a quick check without the lock; performBatchUpdate checks again under the lock.
        if (mPendingUpdates.isNotEmpty()) {
            performBatchUpdate()
            KLogger.i(TAG, "CacheStatics force batch sync completed")
        }
    }

    fun getAllInfo(path: String): StaticsInfo {
        // getOrPut leaves an empty map behind for an unknown path, so that path then appears in
        // getAllPaths.
        val pathData = mData.getOrPut(path) { ConcurrentHashMap() }

        var missedCountAll = 0
        var missedCountInCache = 0
        var deleteCountAll = 0
        var accessCountInCache = 0
        var storageSizeInCache = 0L
        var cacheFileSizeAll = 0L
        var invalidCountAll = 0

        for ((key, entry) in pathData) {
            // The key is resolved as a child path under the path directory.
            val file = File(path, key)
            // True when the file is missing, or is a directory whose listing is empty; a null
            // listing counts as not empty.
            val isFileEmpty = !file.exists() || (file.isDirectory && (file.list()?.isEmpty() == true))
            if (!isFileEmpty) invalidCountAll++

            if (entry.lastAccessTime != 0L) {
                if (!isFileEmpty) {
                    deleteCountAll++
                    cacheFileSizeAll += entry.fileSize
                } else {
                    accessCountInCache++
                    storageSizeInCache += entry.fileSize
                }
            }

            if (entry.lastMissTime != 0L) {
                if (!isFileEmpty) {
                    missedCountAll++
                } else {
                    missedCountInCache++
                }
            }
        }

        return StaticsInfo(
            missedCountAll,
            missedCountInCache,
            deleteCountAll,
            accessCountInCache,
            storageSizeInCache,
            cacheFileSizeAll,
            invalidCountAll
        )
    }

    /**
     * Returns a copied snapshot, so callers may iterate while paths are added.
     */
    fun getAllPaths(): Set<String> = mData.keys.toSet()

    fun getCacheEntryStatis(rootPath: String, key: String): CacheStatisEntry? {
        return mData[rootPath]?.get(key)
    }

    fun getKeys(path: String): Map<String, CacheStatisEntry> {
        // Returns the live inner map typed as read-only, so later updates show through it.
        return mData[path] ?: emptyMap()
    }

    fun isAccessedKey(path: String, key: String): Boolean {
        // Any non-zero access time counts as accessed; a missing path or key gives false.
        return mData[path]?.get(key)?.lastAccessTime?.let { it != 0L } ?: false
    }

    fun isDeletedKey(path: String, key: String): Boolean {
        val entry = mData[path]?.get(key) ?: return false
        // Example: write 100, hit 150, delete 200 gives true; a hit at 250 would make it false.
        return entry.lastDeleteTime != 0L &&
                entry.lastDeleteTime > entry.lastWriteTime &&
                entry.lastDeleteTime > entry.lastHitTime
    }

    fun size(): Int = mData.values.sumOf { it.size }

    override fun toString(): String = mData.toString()

    fun updateAllInfo() {
        for (path in getAllPaths()) {
            // A null or zero limit turns expiry off for the path.
            val expiredDayLimit = DDCSwitchConfigManager.getPathConfig(path).expiredDayLimit ?: 0
            if (expiredDayLimit == 0) continue

            val pathData = mData[path] ?: continue
            val resultList = mutableListOf<String>()
            for ((key, entry) in pathData) {
                // Example with a limit of 3: a count of 4 is evicted and a count of 3 is kept.
                if (entry.loginNoUseCount > expiredDayLimit) {
                    resultList.add(key)
                }
            }

            // Keys are collected first and removed afterwards, so the loop above never removes
            // while iterating.
            for (key in resultList) {
                pathData.remove(key)
                removeMMKVKey(path, key)
            }
        }
    }
}
