/*
 * Turns the latest stored bundle for one platform and bundle id into an update result: it answers
 * from the response cache when that holds a newer version, and otherwise calls update2. Only the
 * first half of the input pair is read.
 */
package com.kwai.kxb.update.remote.api

import com.kwai.kxb.PlatformType
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.update.UpdateStepContext
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class ApiCacheUpdateFunction(
    private val platformType: PlatformType,
    private val bundleId: String,
    private val updateStepContext: UpdateStepContext
) :
    Function<Pair<BundleEntity?, Boolean>, SingleSource<UpdateResult>> {

    override fun apply(result: Pair<BundleEntity?, Boolean>): SingleSource<UpdateResult> {
        val bundle = result.first
        val request = ApiCacheUpdater.buildUpdateRequest(platformType, bundleId, bundle)
        val cachedResponse = ApiCacheUpdater.getCachedResponse(platformType, bundleId, request)
        // Only a stored bundle that has sub bundles is reported, keyed by this platform; a null
        // bundle or one without sub bundles gives an empty map.
        val bundlesHasSub = if (bundle?.subBundles.isNullOrEmpty()) {
            emptyMap()
        } else {
            mapOf(platformType to listOf(bundle!!))
        }
        return if (cachedResponse != null) {
            // On a cache hit, the step context is marked through enableUseResponseCache once the
            // single succeeds.
            Single.just(UpdateResult(request, cachedResponse, bundlesHasSub)).doOnSuccess {
                updateStepContext.enableUseResponseCache()
            }
        } else {
            ApiCacheUpdater.update2(request, bundlesHasSub)
        }
    }
}
