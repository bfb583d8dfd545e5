/*
 * Keeps the last update response in memory and in a file under the bundle root dir, with a
 * timestamp used for expiry. preloadCache and cacheResponseAsync move file reads and writes to the
 * io scheduler through ResponseCacheLoader and ResponseCacheSaver. readCache, saveCache and the
 * bundle lookup share the object lock.
 */
package com.kwai.kxb.update.remote.api

import com.kwai.kxb.Kxb
import com.kwai.kxb.PlatformType
import com.kwai.kxb.debug.DebugPreferenceHolder
import com.kwai.kxb.network.model.NetworkResponse
import com.kwai.kxb.network.model.RemoteBundleInfo
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.service.logger
import com.kwai.kxb.update.BundleFileUtils
import com.kwai.kxb.utils.KxbSchedulers
import com.velbeno.utility.io.FileUtils
import java.io.File

object RemoteApiCache {

    @Volatile
    var cachedResponse: NetworkResponse? = null

    /**
     * Zero means no cache has been read or saved yet, which isCacheExpired treats as expired.
     */
    private var cacheTimestamp = 0L

    val cacheFile = File(BundleFileUtils.getRootDir(), "kxb_response_cache")

    fun getCachedBundleInfo(
        platformType: PlatformType,
        bundleId: String
    ): RemoteBundleInfo? {
        if (!DebugPreferenceHolder.preference.isResponseCacheEnabled) {
            logger().info("response cache is disabled by debug switch")
            return null
        }
        return findCachedBundle(cachedResponse, platformType, bundleId)
    }

    @Synchronized
    private fun findCachedBundle(
        response: NetworkResponse?,
        platformType: PlatformType,
        bundleId: String
    ): RemoteBundleInfo? =
        response?.result?.bundlesByPlatform?.get(platformType)?.firstOrNull {
            // Entries flagged as filtered or outdated are skipped; a null flag counts as not set.
            it.bundleId == bundleId && it.isFiltered != true && it.isOutdated != true
        }

    fun isCacheExpired(
        platformType: PlatformType,
        bundleId: String
    ): Boolean {
        if (cacheTimestamp == 0L) {
            return true
        }

        // 按平台和 bundleId 配置的缓存有效时长，未配置时视为过期
        val intervalForPlatform = ExpConfig.responseCacheDurations[platformType]
        // A missing platform map or bundle id entry counts as expired. Example: with a timestamp
        // of 1000 and a duration of 500, the cache is expired from 1500 ms on.
        val duration = intervalForPlatform?.get(bundleId) ?: return true

        return System.currentTimeMillis() >= cacheTimestamp + duration
    }

    fun preloadCache() {
        if (cachedResponse != null) {
            return
        }
        KxbSchedulers.io().scheduleDirect(ResponseCacheLoader)
    }

    @Synchronized
    fun readCache() {
        try {
            val file = cacheFile
            val content = FileUtils.readFileToString(file)
            cachedResponse = Kxb.GSON.fromJson(content, NetworkResponse::class.java)
            // The expiry clock starts at the file's modification time, not the read time, so a
            // file saved long ago may already be expired.
            cacheTimestamp = file.lastModified()
            logger().info("read response cache success")
        } catch (e: Exception) {
            logger().w("read response cache failed", e)
        }
    }

    fun cacheResponseAsync(updateResponse: NetworkResponse) {
        KxbSchedulers.io().scheduleDirect(ResponseCacheSaver(updateResponse))
    }

    @Synchronized
    fun saveCache(response: NetworkResponse?) {
        cachedResponse = response
        cacheTimestamp = System.currentTimeMillis()
        FileUtils.writeStringToFile(cacheFile, Kxb.GSON.toJson(response))
        logger().info("save response cache")
    }
}
