/*
 * Keeps one shared KxbUpdateManager per PlatformType, all created together on the first lookup.
 */
package com.kwai.kxb.update

import com.kwai.kxb.PlatformType

object KxbUpdateManagerFactory {
    private val mUpdateManagerMap: Map<PlatformType, KxbUpdateManager> by lazy {
        mutableMapOf<PlatformType, KxbUpdateManager>().apply {
            for (type in PlatformType.values()) {
                this[type] = KxbUpdateManager(type)
            }
        }
    }
    /**
     * The map holds every PlatformType value, so the !! lookup always finds a manager.
     */
    fun of(platformType: PlatformType) = mUpdateManagerMap[platformType]!!
}
