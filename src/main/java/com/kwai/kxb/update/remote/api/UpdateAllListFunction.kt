/*
 * Builds and sends a full update request for one platform from all its stored bundles, passing
 * along only the bundles that have sub bundles; queryBundles uses it.
 */
package com.kwai.kxb.update.remote.api

import com.kwai.kxb.PlatformType
import com.kwai.kxb.storage.BundleEntity
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class UpdateAllListFunction(private val platformType: PlatformType) :
    Function<List<BundleEntity>, SingleSource<UpdateResult>> {

    override fun apply(bundlesInDb: List<BundleEntity>): SingleSource<UpdateResult> {
        val bundleMapInDb = mapOf(platformType to bundlesInDb)
        return UpdateAllManager.update2(UpdateAllManager.buildRequest(bundleMapInDb),
            UpdateAllManager.filterBundles(bundleMapInDb))
    }
}
