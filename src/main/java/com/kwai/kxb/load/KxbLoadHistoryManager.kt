/*
 * Tracks loaded bundles per platform type. recordBundleLoaded runs on the IO scheduler and adds
 * the id to an in-memory set. When the experiment switch allows, it also stores the current time
 * under that id in a per-platform SharedPreferences file. getLoadRecords reads the in-memory sets.
 * getRecentLoadedBundles and isBundleRecentlyLoaded read the stored times and compare them with
 * LowDiskExpConfig.bundleLruTimeLimit.
 */
package com.kwai.kxb.load

import com.kwai.kxb.KxbManager
import com.kwai.kxb.PlatformType
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.storage.clean.LowDiskExpConfig
import com.kwai.kxb.utils.KxbSchedulers
import java.util.concurrent.CopyOnWriteArraySet

object KxbLoadHistoryManager {
  /**
   * 内存中保存业务包的加载记录，超过MAX_LOAD_RECORD_COUNT直接丢弃
   */
  private val mLoadRecords: MutableMap<PlatformType, CopyOnWriteArraySet<String>> by lazy {
    mutableMapOf<PlatformType, CopyOnWriteArraySet<String>>().apply {
      // Each PlatformType gets its set up front, which the !! lookups below rely on.
      PlatformType.values().forEach { put(it, CopyOnWriteArraySet()) }
    }
  }
  private const val MAX_LOAD_RECORD_COUNT = 1000
  private const val PREF_NAME_PREFIX = "kxb_load_history_"

  private fun getSharedPreferences(platformType: PlatformType) =
    KxbManager.kxbConfig.sharedPreferenceService!!.getSharedPreference(
      "${PREF_NAME_PREFIX}${platformType.name}"
    )

  private fun recordInMemory(type: PlatformType, bundleId: String) {
    mLoadRecords[type]!!.run {
      // At size 1000 one more id still fits, so a set tops out at 1001 entries; after that, new
      // ids are ignored.
      if (this.size <= MAX_LOAD_RECORD_COUNT) {
        this.add(bundleId)
      }
    }
  }

  private fun recordInSharedPreferences(type: PlatformType, bundleId: String) {
    if (!ExpConfig.isBundleLoadRecordEnabled()) {
      return
    }
    getSharedPreferences(type).edit().putLong(bundleId, System.currentTimeMillis()).apply()
  }

  fun getLoadRecords(platformType: PlatformType): List<String> {
    return mLoadRecords[platformType]!!.toList()
  }

  /**
   * 获取最近加载过的业务包列表。
   * 伪代码：当前时间 - 业务包最近加载时间 < LowDiskExpConfig.bundleLruTimeLimit
   */
  fun getRecentLoadedBundles(): Map<PlatformType, List<String>> {
    val result = mutableMapOf<PlatformType, List<String>>()
    val currentTime = System.currentTimeMillis()
    PlatformType.values().forEach { platformType ->
      result[platformType] = getSharedPreferences(platformType).run {
        (KxbManager.kxbConfig.sharedPreferenceService?.getAllKeys(this) ?: emptyList()).filterNotNull().filter {
          isBundleRecentlyLoaded(platformType, it, currentTime)
        }
      }
    }
    return result
  }

  fun isBundleRecentlyLoaded(
    platformType: PlatformType, bundleId: String, currentTime: Long
  ): Boolean {
    val recentLoadTime = getRecentLoadTime(platformType, bundleId)
    // An id with no stored time reads as -1, so the difference is roughly the current time. For
    // example, stored 1000, now 5000 and limit 10000 give 4000 < 10000, so the bundle counts as
    // recent.
    return currentTime - recentLoadTime < LowDiskExpConfig.bundleLruTimeLimit
  }

  private fun getRecentLoadTime(
    platformType: PlatformType,
    bundleId: String
  ): Long {
    return getSharedPreferences(platformType).getLong(bundleId, -1)
  }

  fun recordBundleLoaded(platformType: PlatformType, bundleId: String) {
    KxbSchedulers.IO.scheduleDirect {
      recordInMemory(platformType, bundleId)
      recordInSharedPreferences(platformType, bundleId)
    }
  }
}
