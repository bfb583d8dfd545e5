/*
 * Copies a CacheRootPathData with a new path and current cache size; JvmName fixes the Java class
 * name as CacheUseEventKt.
 */
@file:JvmName("CacheUseEventKt")

package com.kwai.performance.fluency.dynamic.disk.cache.model

fun CacheRootPathData.cloneWithNewPathAndCurrentSize(newPath: String, currentCacheSize: Long): CacheRootPathData {
    this.run {
        // keyDataArray is copied into a new list, but both instances share the same KeyData
        // objects.
        return CacheRootPathData(
                newPath, entryCount,
                totalUseSize, totalUseSizeNotExisted, currentCacheSize,
                reportDays, maxCacheSize,
                hitCount, missCount, missKeyCount, missKeyCountNotExisted,
                accessKeyCount, accessKeyCountNotExisted, keyCount, pathConfig, keyDataArray.toMutableList()
        )
    }
}
