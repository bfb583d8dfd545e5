/*
 * Success consumer for the config update; it logs the number of entries in the config cache at the
 * moment it runs.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

internal object UpdateNetLoadingConfigSuccessLogger : Consumer<Unit> {

    override fun accept(t: Unit?) {
        // A Robust hot patch may take over this method.
        if (PatchProxy.applyVoidOneRefs(t, this, UpdateNetLoadingConfigSuccessLogger::class.java, "1")) {
            return
        } else {
            YodaLogcat.i("Update loading config. [${YodaLoading.mCachedLoadingConfigInfo.size}]")
        }
    }
}
