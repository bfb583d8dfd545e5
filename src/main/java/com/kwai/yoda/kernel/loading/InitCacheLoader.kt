/*
 * Fills YodaLoading's in-memory caches from its store, with config records keyed by loading type
 * and resource records keyed by md5. When mStore is null, nothing is loaded and null is returned.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.util.concurrent.Callable

internal object InitCacheLoader : Callable<Unit?> {

    override fun call(): Unit? {
        // A Robust hot patch may take over this method.
        val result = PatchProxy.apply(this, InitCacheLoader::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as Unit?
        } else {
            // A later config record with the same loadingType overwrites an earlier one.
            YodaLoading.mStore?.allLoadingConfigInfo?.forEach { configDB ->
                YodaLoading.mCachedLoadingConfigInfo[configDB.loadingType] = configDB
            }
            return YodaLoading.mStore?.allLoadingResInfo?.forEach { resDB ->
                if (YodaLoading.isLoadingResAvailable(resDB.md5)) {
                    YodaLoading.mCachedLoadingResInfo[resDB.md5] = resDB
                } else {
                    YodaLoading.removeResInfo(resDB.md5)
                }
            }
        }
    }
}
