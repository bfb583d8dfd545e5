/*
 * Incremental update of a single bundle that can reuse the saved update response. update queries
 * the latest stored bundle and hands it to ApiCacheUpdateFunction, which calls buildUpdateRequest
 * and then getCachedResponse here. getCachedResponse builds a response from RemoteApiCache only
 * when the cache is fresh and holds a higher version than the request.
 */
package com.kwai.kxb.update.remote.api

import com.kwai.kxb.PlatformType
import com.kwai.kxb.debug.DebugPreferenceHolder
import com.kwai.kxb.network.model.BundleRequest
import com.kwai.kxb.network.model.NetworkResponse
import com.kwai.kxb.network.model.ResourceManifest
import com.kwai.kxb.network.model.ResponseResult
import com.kwai.kxb.network.model.UpdateRequest
import com.kwai.kxb.service.logger
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.storage.BundleRepository
import com.kwai.kxb.update.UpdateStepContext
import io.reactivex.Single

/**
 * 接口缓存增量更新
 */
object ApiCacheUpdater : UpdateApi() {

    /**
     * The manifest holds the stored bundle when one exists, and otherwise a bare BundleRequest
     * with only the id. The first ResourceManifest argument is false here, while the full update
     * passes true.
     */
    fun buildUpdateRequest(
        platformType: PlatformType, bundleId: String, bundle: BundleEntity?
    ) = UpdateRequest(
        manifests = mapOf(
            platformType to ResourceManifest(
                false, bundle?.let { listOf(it).convertBundles() } ?: listOf(BundleRequest(bundleId))
            )
        ),
        useBundlePatch = invertToInt(false),
        disableMirrorMove = DebugPreferenceHolder.preference.isDisableMirrorMove
    )

    fun getCachedResponse(
        platformType: PlatformType,
        bundleId: String,
        request: UpdateRequest
    ): NetworkResponse? {
        if (RemoteApiCache.isCacheExpired(platformType, bundleId)) {
            logger().info("api response cache is expired")
            return null
        }
        val cachedBundle = RemoteApiCache.getCachedBundleInfo(platformType, bundleId) ?: run {
            logger().info("$bundleId is not in api response cache")
            return null
        }
        // The local version is read from the request just built, so it comes from the stored
        // bundle or from the bare id request.
        val targetBundle = request.manifests[platformType]?.bundles?.firstOrNull {
            it.bundleId == bundleId
        }

        // Example: local 5 and cached 7 give a cached response, while local 7 or 8 gives null and
        // forces a network call. A missing target counts as 0.
        val currentVersion = targetBundle?.versionCode ?: 0
        val cachedVersion = cachedBundle.versionCode
        if (currentVersion >= cachedVersion) {
            logger().info("$bundleId, local bundle is $currentVersion, cache bundle is $cachedVersion")
            return null
        }
        logger().info("use cached update response")
        // The built response has status 1 and lists only the cached bundle, under this platform.
        return NetworkResponse(
            status = 1,
            result = ResponseResult(
                bundlesByPlatform = mapOf(platformType to listOf(cachedBundle))
            )
        )
    }

    fun update(platformType: PlatformType, bundleId: String, updateStepContext: UpdateStepContext): Single<UpdateResult> {
        return BundleRepository.queryLatestBundle(platformType, bundleId).flatMap(
            ApiCacheUpdateFunction(platformType, bundleId, updateStepContext)
        )
    }

}
