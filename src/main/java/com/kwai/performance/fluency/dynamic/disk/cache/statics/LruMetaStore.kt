/*
 * Keeps per-path LRU metadata entries in a two-level in-memory map backed by an MMKV-provided
 * SharedPreferences, where each entry is stored as JSON under a "path|key" string. When the object
 * is first used, and only in the main process, it moves old lruMeta.json files into the store
 * once. It then loads every stored entry into memory and deletes stored keys whose path is missing
 * from the configured path set. All reads are served from memory. Writes update memory and either
 * persist at once or mark the key pending until forceBatchSync writes the pending set.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.statics

import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken
import com.kwai.performance.fluency.dynamic.disk.cache.lrucache.CacheEntry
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

object LruMetaStore {
  private const val TAG = "LruMetaStore"
  /**
   * Marker key stored next to the entries, so the loader skips it explicitly instead of treating
   * it as an entry.
   */
  private const val MIGRATION_FLAG_KEY = "lru_meta_migration_completed"

  // 使用MMKV的SharedPreferences实例来存储LRU元数据
  private val mMMKVStore: SharedPreferences =
      MonitorManager.getSharedPreferences("DDCLruMetaStore")

  // Per-path内存缓存
  private val mPathMemoryCache: ConcurrentHashMap<String, ConcurrentHashMap<String, CacheEntry>> =
      ConcurrentHashMap()
  /**
   * Set of storage keys ("path|key") whose in-memory entry changed but has not been written yet;
   * only presence matters, and the Boolean value is never read.
   */
  private val mPendingUpdates: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()

  init {
    // 仅在主进程执行一次性数据迁移
    if (isMainProcess() && !mMMKVStore.getBoolean(MIGRATION_FLAG_KEY, false)) {
      // The flag is written only when this returns true, so a failed migration runs again on the
      // next process start.
      val migrationSuccess = migrateFromFileStorage()
      if (migrationSuccess) {
        mMMKVStore.edit().putBoolean(MIGRATION_FLAG_KEY, true).apply()
      }
    }
    // 从MMKV加载数据到内存
    loadAllDataToMemoryCache()
  }

  /** 生成存储key：路径 + 缓存键 */
  private fun generateStorageKey(path: String, key: String): String {
    // Parsing splits at the first '|', so a key may contain '|' but a path must not; for example,
    // path "a" with key "b|c" gives "a|b|c", which parses back to path "a" and key "b|c".
    return "$path|$key"
  }

  /** 获取指定路径的缓存Map，不存在则创建 */
  private fun getPathCache(path: String): ConcurrentHashMap<String, CacheEntry> {
    // A lookup on an unknown path creates and keeps an empty map, which then appears in
    // getAllEntriesByPath with no entries.
    return mPathMemoryCache.getOrPut(path) { ConcurrentHashMap() }
  }

  /** 进程启动时将所有数据加载到内存缓存 清理配置中未出现的路径数据 */
  private fun loadAllDataToMemoryCache() {
    try {
      KLogger.i(TAG, "Starting full data load to memory cache")

      val allKeys = mMMKVStore.getAllKeys()
      // 先收集所有需要删除的key，避免在遍历时修改
      val keysToRemove = mutableSetOf<String>()

      for (storageKey in allKeys) {
        // 跳过迁移标记key
        if (storageKey == MIGRATION_FLAG_KEY) {
          continue
        }

        val separatorIndex = storageKey.indexOf('|')
        if (separatorIndex == -1) {
          continue
        }

        val path = storageKey.substring(0, separatorIndex)

        // 检查路径是否在配置中存在，不存在则标记删除
        if (!DDCSwitchConfigManager.pathSet.contains(path)) {
          keysToRemove.add(storageKey)
          continue
        }

        val entryKey = storageKey.substring(separatorIndex + 1)
        val jsonString = mMMKVStore.getString(storageKey, null) ?: continue

        try {
          // A null value or null parse result is skipped, and a parse error is only logged, so
          // that key stays in the store.
          val entry = DDCCacheUtils.gson.fromJson(jsonString, CacheEntry::class.java) ?: continue
          val pathCache = mPathMemoryCache.getOrPut(path) { ConcurrentHashMap() }
          pathCache[entryKey] = entry
        } catch (e: Exception) {
          KLogger.e(TAG, "Failed to parse entry for key: $storageKey", e)
        }
      }

      // 在遍历完成后再进行删除操作
      if (keysToRemove.isNotEmpty()) {
        // All stale keys are removed through one editor with a single apply.
        val editor = mMMKVStore.edit()
        keysToRemove.forEach { keyToRemove ->
          editor.remove(keyToRemove)
        }
        editor.apply()
      }

      KLogger.i(TAG, "Full data load completed")
    } catch (e: Exception) {
      KLogger.e(TAG, "Failed to load all data to memory cache", e)
    }
  }

  /**
   * 从旧的文件存储迁移数据到MMKV
   */
  private fun migrateFromFileStorage(): Boolean {
    try {
      KLogger.i(TAG, "Starting migration from file storage to MMKV")

      // 迁移主进程的lruMeta.json
      val mainProcessLruMetaFile = File("${DDCSharedBridge.CACHE_ROOT_DIR}/lruMeta.json")
      if (mainProcessLruMetaFile.exists()) {
        migrateSingleFile(mainProcessLruMetaFile)
        // The file is deleted only after migrateSingleFile returns. That method rethrows on
        // failure, which leaves the file in place, ends the whole migration and makes it report
        // false.
        FileUtils.deleteQuietly(mainProcessLruMetaFile)
        KLogger.i(TAG, "Migrated main process lruMeta.json")
      }

      // 迁移各个子进程的lruMeta.json
      val rootCacheDir = File(DDCSharedBridge.CACHE_ROOT_DIR).parentFile
      // Other processes' files are looked for in the sibling directories under the parent of
      // CACHE_ROOT_DIR, skipping the directory named after the application package.
      if (rootCacheDir != null && rootCacheDir.exists() && rootCacheDir.isDirectory) {
        val processDirs = rootCacheDir.listFiles()
        processDirs?.forEach { processDir ->
          if (processDir.isDirectory && processDir.name != MonitorManager.getApplication().packageName) {
            val lruMetaFile = File(processDir, "lruMeta.json")
            if (lruMetaFile.exists()) {
              migrateSingleFile(lruMetaFile)
              FileUtils.deleteQuietly(lruMetaFile)
              KLogger.i(TAG, "Migrated and deleted lruMeta.json from ${processDir.name}")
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

  private fun migrateSingleFile(file: File) {
    try {
      val json = file.readText()
      // Expected JSON shape: an object mapping each path to a list of entries.
      val type = object : TypeToken<Map<String, List<CacheEntry>>>() {}.type
      val lruMetaMap = DDCCacheUtils.gson.fromJson<Map<String, List<CacheEntry>>>(json, type)

      // Each entry is stored under its own key, so a later entry with the same key in the same
      // path overwrites the earlier one.
      lruMetaMap.forEach { (path, entries) ->
        entries.forEach { entry ->
          // 使用immediate=true避免在batch update前丢失数据
          putEntry(path, entry, immediate = true)
        }
      }
      KLogger.d(TAG, "Successfully migrated ${file.absolutePath}")
    } catch (e: Exception) {
      KLogger.e(TAG, "Failed to migrate file: ${file.absolutePath}", e)
      // 失败时不删除文件，可以重试
      throw e
    }
  }

  /** 执行批量更新到MMKV */
  private fun performBatchUpdate() {
    try {
      val keysToUpdate =
          synchronized(mPendingUpdates) {
            // Taking the key snapshot and removing only its keys means a key added during the
            // write lands in the next batch and is not lost.
            if (mPendingUpdates.isEmpty()) return
            val keys = mPendingUpdates.keys.toList()
            keys.forEach { mPendingUpdates.remove(it) }
            keys
          }

      val editor = mMMKVStore.edit()
      var updateCount = 0

      for (storageKey in keysToUpdate) {
        try {
          val separatorIndex = storageKey.indexOf('|')
          if (separatorIndex == -1) continue

          val path = storageKey.substring(0, separatorIndex)
          val entryKey = storageKey.substring(separatorIndex + 1)
          // A key marked pending whose entry has since left memory is skipped, so nothing is
          // written for it.
          val entry = mPathMemoryCache[path]?.get(entryKey) ?: continue

          // The current memory state is serialized, so several updates to one entry since the last
          // batch collapse into one write.
          editor.putString(storageKey, entry.toJsonString())
          updateCount++
        } catch (e: Exception) {
          KLogger.e(TAG, "Failed to prepare batch update for key: $storageKey", e)
        }
      }

      editor.apply()
      KLogger.d(TAG, "Batch updated $updateCount entries to MMKV")
    } catch (e: Exception) {
      KLogger.e(TAG, "Failed to perform batch update", e)
    }
  }

  /** 清除指定路径的所有条目 */
  fun clearEntriesForPath(path: String) {
    // Including the '|' keeps clearing path "a" from touching keys of path "ab".
    val prefix = "$path|"
    val keysToRemove = mutableListOf<String>()

    try {
      // 收集要删除的MMKV keys
      mMMKVStore.getAllKeys().forEach { storageKey ->
        if (storageKey.startsWith(prefix)) {
          keysToRemove.add(storageKey)
        }
      }

      // 从MMKV中删除
      val editor = mMMKVStore.edit()
      keysToRemove.forEach { editor.remove(it) }
      editor.apply()

      // 从内存中删除
      mPathMemoryCache.remove(path)
      KLogger.i(TAG, "Cleared ${keysToRemove.size} entries for path: $path")
    } catch (e: Exception) {
      KLogger.e(TAG, "Failed to clear entries for path: $path", e)
    }
  }

  fun containsEntry(path: String, key: String): Boolean {
    return getPathCache(path).containsKey(key)
  }

  fun filterEntries(path: String, predicate: (CacheEntry) -> Boolean): List<CacheEntry> {
    return getPathCache(path).values.filter(predicate)
  }

  fun findPrefixKeyInPath(path: String, fullKey: String): String? {
    val pathCache = getPathCache(path)
    // Returns a stored key that is a prefix of fullKey. ConcurrentHashMap iteration order is
    // unspecified, so with keys "img/" and "img/a" and fullKey "img/a.png", either key may be
    // returned.
    return pathCache.keys.firstOrNull { fullKey.startsWith(it) }
  }

  /** 强制执行批量同步，将内存中的更新持久化到MMKV */
  fun forceBatchSync() {
    // Quick exit without locking; performBatchUpdate checks emptiness again under the lock.
    if (mPendingUpdates.isEmpty()) {
      return
    }

    performBatchUpdate()
    KLogger.i(TAG, "Force batch sync completed")
  }

  fun getAllEntriesByPath(): Map<String, List<CacheEntry>> {
    // Builds a new list per path, including empty maps created by earlier lookups of unknown
    // paths.
    return mPathMemoryCache.mapValues { (_, pathCache) -> pathCache.values.toList() }
  }

  fun getEntriesForPath(path: String): List<CacheEntry> {
    // The list is a copy, but its elements are the same CacheEntry objects as in memory, so
    // mutating them changes the cache without persisting it.
    return getPathCache(path).values.toMutableList()
  }

  fun getEntriesSetForPath(path: String): Set<Map.Entry<String, CacheEntry>> {
    return getPathCache(path).entries.toSet()
  }

  fun getEntriesSortedByAccessTime(path: String): List<Pair<String, CacheEntry>> {
    val pathCache = getPathCache(path)
    // Ascending lastAccessTime, so the least recently accessed entry comes first.
    return pathCache.entries
        .sortedBy { it.value.lastAccessTime }
        .map { it.key to it.value }
  }

  fun getEntry(path: String, key: String): CacheEntry? {
    val pathCache = getPathCache(path)
    return pathCache[key]
  }

  fun getKeysForPath(path: String): Set<String> {
    return getPathCache(path).keys.toSet()
  }

  fun getPathSize(path: String): Int {
    return getPathCache(path).size
  }

  fun getValuesForPath(path: String): Collection<CacheEntry> {
    return getPathCache(path).values.toList() // 返回副本避免并发修改
  }

  /** 增加指定路径所有条目的登录counter */
  fun incrementAllLoginNoUseCount(path: String): Boolean {
    val pathData = getPathCache(path)
    var hasEvictable = false

    // Every entry is incremented even after one reports true. The result is true if any entry's
    // increment returned true, and each entry is marked pending for the next batch.
    pathData.values.forEach { entry ->
      if (!hasEvictable) {
        hasEvictable = entry.incrementLoginNoUseCount()
      } else entry.incrementLoginNoUseCount()
      // 逐个持久化
      putEntry(path, entry, false)
    }

    return hasEvictable
  }

  /** 更新内存中的条目，立即或延迟到批量同步时持久化到MMKV */
  fun putEntry(path: String, entry: CacheEntry, immediate: Boolean) {
    val storageKey = generateStorageKey(path, entry.key)
    try {
      // The global immediatePersistence switch forces a direct write regardless of the argument.
      // Any pending mark is dropped because the store now holds the latest value.
      if (DDCSwitchConfigManager.config.immediatePersistence || immediate) {
        mMMKVStore.edit().putString(storageKey, entry.toJsonString()).apply()
        mPendingUpdates.remove(storageKey)
      } else {
        mPendingUpdates[storageKey] = true
      }
      // Memory is updated only after the store call; if that call throws, the in-memory entry is
      // left unchanged.
      val pathCache = getPathCache(path)
      pathCache[entry.key] = entry
    } catch (e: Exception) {
      KLogger.e(TAG, "Failed to put entry: $storageKey", e)
    }
  }

  /** 删除指定路径的多个条目 */
  fun removeEntries(path: String, keys: List<String>) {
    val pathCache = getPathCache(path)
    // All removals share one editor and a single apply, and each key is also dropped from memory
    // and the pending set.
    val editor = mMMKVStore.edit()
    keys.forEach { key ->
      pathCache.remove(key)
      val storageKey = generateStorageKey(path, key)
      mPendingUpdates.remove(storageKey)
      editor.remove(storageKey)
    }
    editor.apply()
  }

  fun removeEntry(path: String, key: String) {
    val storageKey = generateStorageKey(path, key)
    try {
      // The entry is removed from the pending set, the store and memory.
      mPendingUpdates.remove(storageKey)
      mMMKVStore.edit().remove(storageKey).apply()
      val pathCache = getPathCache(path)
      pathCache.remove(key)
    } catch (e: Exception) {
      KLogger.e(TAG, "Failed to remove entry: $storageKey", e)
    }
  }

  /** 重置指定路径下所有条目的hit和miss计数 */
  fun resetAllHitMissCounts(path: String) {
    // Counters are changed in place on the shared objects, and each entry is then marked pending
    // rather than written immediately.
    getPathCache(path).values.forEach { entry ->
      entry.hitCount = 0
      entry.missCount = 0
      putEntry(path, entry, false)
    }
  }

  fun size(): Int {
    // Counts entries across all paths, including paths whose map is empty.
    return mPathMemoryCache.values.sumOf { it.size }
  }

  /** 更新条目（整个对象覆盖) */
  fun updateEntry(path: String, entry: CacheEntry, immediate: Boolean = false) {
    // Same as putEntry, but deferred by default.
    putEntry(path, entry, immediate)
  }

  /** 更新指定路径下key的访问信息 */
  fun updateEntryAccess(path: String, key: String, hit: Boolean = true, resetLogin: Boolean = true) {
    val pathCache = getPathCache(path)
    // An unknown key is ignored; no entry is created.
    val entry = pathCache[key] ?: return
    entry.lastAccessTime = System.currentTimeMillis()

    if (hit) {
      entry.hitCount++
    } else {
      entry.missCount++
    }

    if (resetLogin) {
      entry.resetLoginNoUseCount()
    }

    // Deferred write: unless immediatePersistence is on, the access data reaches the store only at
    // the next forceBatchSync.
    putEntry(path, entry, false)
  }
}
