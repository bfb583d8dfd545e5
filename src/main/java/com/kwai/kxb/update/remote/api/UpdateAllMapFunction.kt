/*
 * Builds and sends one full update request for the stored bundles of all platforms, with the same
 * steps as UpdateAllListFunction; UpdateAllManager.update uses it.
 */
package com.kwai.kxb.update.remote.api

import com.kwai.kxb.PlatformType
import com.kwai.kxb.storage.BundleEntity
import io.reactivex.SingleSource
import io.reactivex.functions.Function

object UpdateAllMapFunction :
    Function<Map<PlatformType, List<BundleEntity>>, SingleSource<UpdateResult>> {

    override fun apply(bundleMapInDb: Map<PlatformType, List<BundleEntity>>): SingleSource<UpdateResult> {
        return UpdateAllManager.update2(UpdateAllManager.buildRequest(bundleMapInDb),
            UpdateAllManager.filterBundles(bundleMapInDb))
    }
}
