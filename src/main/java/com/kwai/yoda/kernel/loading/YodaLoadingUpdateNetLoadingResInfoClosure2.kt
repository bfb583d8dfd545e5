/*
 * Logs how many resource entries are cached after an update; the received result is ignored.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

object YodaLoadingUpdateNetLoadingResInfoClosure2 : Consumer<Unit?> {
    override fun accept(result: Unit?) {
        YodaLogcat.i("Update loading resource. [${YodaLoading.mCachedLoadingResInfo.size}]")
    }
}
