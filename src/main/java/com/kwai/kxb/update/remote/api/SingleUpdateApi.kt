/*
 * Builds an update request for one bundle, then either answers it from ApiResponseCache or sends
 * it through updateInternal. update first queries the latest installed bundle and builds the
 * request from it. It then asks getCachedUpdateResponse, which returns a cached entry only if the
 * cache is fresh, holds the bundle and has a newer version than the request. An installed bundle
 * with sub-bundles is passed on as specificBundles on both paths.
 */
package com.kwai.kxb.update.remote.api

import com.kwai.kxb.PlatformType
import com.kwai.kxb.debug.KxbDebugStorage
import com.kwai.kxb.network.model.BundleRequest
import com.kwai.kxb.network.model.BundleResponse
import com.kwai.kxb.network.model.RequestBundleInfo
import com.kwai.kxb.network.model.UpdateRequest
import com.kwai.kxb.network.model.UpdateResponse
import com.kwai.kxb.service.kxbLog
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.storage.queryLatestInstalledBundle
import com.kwai.kxb.update.UpdateStepContext
import io.reactivex.Single

object SingleUpdateApi : UpdateApiProvider() {

    internal fun buildSingleRequest(platformType: PlatformType, bundleId: String,
                                    bundleInDb: BundleEntity?): UpdateRequest {
        // With no installed bundle, the request carries only the id. Otherwise it is built from
        // the database entry.
        val bundles = if (bundleInDb == null) {
            listOf(RequestBundleInfo(bundleId))
        } else {
            buildRequestBundleInfo(listOf(bundleInDb))
        }

        val data = mapOf(platformType to BundleRequest(
            disableDelta = false,
            bundles = bundles
        ))

        return UpdateRequest(
            data = data,
            requestMode = getRequestMode(false),
            supportSub = KxbDebugStorage.getKxbDebugPreference().isMainSubEnabled
        )
    }

    internal fun getCachedUpdateResponse(platformType: PlatformType,
                                         bundleId: String,
                                         request: UpdateRequest): UpdateResponse? {
        //响应缓存已过期
        if (ApiResponseCache.isExpired(platformType, bundleId)) {
            kxbLog.i("api response cache is expired")
            return null
        }

        //缓存不存在该bundle
        val bundleInResponseCache = ApiResponseCache.getBundle(
            platformType, bundleId
        )
        if (bundleInResponseCache == null) {
            kxbLog.i("$bundleId is not in api response cache")
            return null
        }

        //缓存响应中的版本号，无更高版本，不用返回
        val requestBundleInfoList = request.data[platformType]?.bundles
        // A missing version counts as 0, so any cached version above 0 counts as newer. For
        // example, local 3 against cached 3 returns null, while cached 4 is used.
        val localVersionCode = requestBundleInfoList
            ?.firstOrNull { it.bundleId == bundleId }
            ?.versionCode ?: 0
        val remoteVersionCode = bundleInResponseCache.versionCode

        if (localVersionCode >= remoteVersionCode) {
            kxbLog.i("$bundleId, local bundle is $localVersionCode, cache bundle is $remoteVersionCode")
            return null
        }

        kxbLog.i("use cached update response")
        // A response is built here with result 1 that holds only the cached entry for this
        // platform.
        return UpdateResponse(
            result = 1,
            data = BundleResponse(
                bundles = mapOf(platformType to listOf(bundleInResponseCache))
            )
        )
    }

    /**
     * 更新单个bundle，请求中只携带目标bundle
     * @param platformType bundle平台
     * @param bundleId 即将更新的bundleId
     * @return ApiPassport
     */
    fun update(platformType: PlatformType, bundleId: String,
               updateStepContext: UpdateStepContext): Single<ApiPassport> {
        return queryLatestInstalledBundle(
            platformType, bundleId
        ).flatMap { result ->
            //构建查询数据
            val bundleInDb = result.first
            // The request is built before the cache check, because getCachedUpdateResponse reads
            // the local versionCode from it.
            val updateRequest = buildSingleRequest(platformType, bundleId, bundleInDb)

            //尝试从响应缓存获取数据
            val bundleInResponseCache = getCachedUpdateResponse(platformType, bundleId, updateRequest)

            //尝试构建主-子包
            val specificBundles = if (bundleInDb == null || bundleInDb.subBundles.isNullOrEmpty()) emptyMap() else {
                // The installed entry is keyed by platform and passed only when it has
                // sub-bundles. Otherwise an empty map is passed.
                mapOf(platformType to listOf(bundleInDb))
            }

            if (bundleInResponseCache != null) {
                Single.just(ApiPassport(updateRequest, bundleInResponseCache, specificBundles))
                    .doOnSuccess {
                        // The context is marked as using the cache only when this Single succeeds,
                        // so not until it is subscribed.
                        updateStepContext.useResponseCache()
                    }
            } else {
                //无本地缓存，直接更新
                updateInternal(updateRequest, specificBundles)
            }
        }
    }
}
