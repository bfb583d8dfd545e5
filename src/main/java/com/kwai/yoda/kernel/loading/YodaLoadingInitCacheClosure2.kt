/*
 * Logs the current config and resource cache sizes; the Unit? result it receives is ignored, so a
 * null result is fine.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

object YodaLoadingInitCacheClosure2 : Consumer<Unit?> {
    override fun accept(result: Unit?) {
        YodaLogcat.i("Add loading info to cache. " +
            "[config: ${YodaLoading.mCachedLoadingConfigInfo.size} " +
            "res: ${YodaLoading.mCachedLoadingResInfo.size}]")
    }
}
