/*
 * Logs the Throwable it receives via YodaLogcat.e; nothing is rethrown.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

object YodaLoadingUpdateNetLoadingConfigClosure3 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        YodaLogcat.e(e)
    }
}
