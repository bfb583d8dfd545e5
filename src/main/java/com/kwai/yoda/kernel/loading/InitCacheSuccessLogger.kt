/*
 * Success consumer for the cache load; it logs how many config and resource entries the
 * YodaLoading caches hold at the moment it runs.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

internal object InitCacheSuccessLogger : Consumer<Unit> {

    override fun accept(t: Unit?) {
        // A Robust hot patch may take over this method.
        if (PatchProxy.applyVoidOneRefs(t, this, InitCacheSuccessLogger::class.java, "1")) {
            return
        } else {
            YodaLogcat.i("Add loading info to cache. [config: ${YodaLoading.mCachedLoadingConfigInfo.size} res: ${YodaLoading.mCachedLoadingResInfo.size}]")
        }
    }
}
