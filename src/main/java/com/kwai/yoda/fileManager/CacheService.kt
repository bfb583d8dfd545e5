/*
 * Contract that selects cache keys to delete, by age or target size.
 */
package com.kwai.yoda.fileManager

interface CacheService {
  fun getKeysToCleanForExpiredDays(path: String, expiredDayLimit: Int): List<String>

  fun getKeysToCleanForTargetSize(path: String, targetSize: Long): List<String>
}
