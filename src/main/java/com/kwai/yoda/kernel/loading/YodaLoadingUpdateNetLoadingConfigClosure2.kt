/*
 * Logs how many loading configs are cached after an update; the received result is ignored.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

object YodaLoadingUpdateNetLoadingConfigClosure2 : Consumer<Unit?> {
    override fun accept(result: Unit?) {
        YodaLogcat.i("Update loading config. [${YodaLoading.mCachedLoadingConfigInfo.size}]")
    }
}
