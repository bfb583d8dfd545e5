/*
 * Keeps one KxbBundleDao per PlatformType, all built together on the first lookup and reused for
 * every later call.
 */
package com.kwai.kxb.storage

import com.kwai.kxb.PlatformType

object KxbBundleDaoFactory {
    private val mBundleDaoMapDelegate: Lazy<Map<PlatformType, IKxbBundleDao>> = lazy {
        mutableMapOf<PlatformType, IKxbBundleDao>().apply {
            PlatformType.values().forEach {
                put(it, KxbBundleDao(it))
            }
        }
    }

    private val mBundleDaoMap: Map<PlatformType, IKxbBundleDao>
            by mBundleDaoMapDelegate

    /**
     * Every enum value is put in the map, so a non-null platformType always finds an entry.
     */
    fun of(platformType: PlatformType): IKxbBundleDao = mBundleDaoMap[platformType]!!
}
