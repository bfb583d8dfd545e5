/*
 * Holds packet buffers in memory by key, evicting least recently used entries once their total
 * size passes the configured limit.
 */
package tv.acfun.core.player.mask.cache

import android.util.LruCache
import tv.acfun.core.player.mask.DebugConfig
import tv.acfun.core.player.mask.util.LogUtils

object MemoryCache {

    private val cache = object : LruCache<String, PacketBuffer>(DebugConfig.cacheSize()) {

        // Weighs each entry by its byte count, so the limit counts bytes.
        override fun sizeOf(key: String, value: PacketBuffer): Int {
            return value.size
        }

    }

    fun contains(key: String): Boolean {
        // Goes through get, so a check also marks the entry recently used.
        return get(key) != null
    }

    fun get(key: String): PacketBuffer? {
        return cache.get(key)
    }

    fun put(key: String, cacheItem: PacketBuffer) {

        LogUtils.d("MaskMemoryCache", "put item key = $key, size = ${cacheItem.size}")

        cache.put(key, cacheItem)
    }

}
