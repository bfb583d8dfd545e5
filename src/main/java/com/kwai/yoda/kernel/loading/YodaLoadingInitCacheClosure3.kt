/*
 * Logs any Throwable passed to it through YodaLogcat.e and does nothing else.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

object YodaLoadingInitCacheClosure3 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        YodaLogcat.e(e)
    }
}
