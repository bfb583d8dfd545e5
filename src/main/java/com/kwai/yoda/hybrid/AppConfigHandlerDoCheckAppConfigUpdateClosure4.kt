/*
 * Error consumer that logs the received Throwable through YodaLogcat.e with no tag, unless
 * PatchProxy.applyVoidOneRefs handles the call first.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object AppConfigHandlerDoCheckAppConfigUpdateClosure4 : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        if (PatchProxy.applyVoidOneRefs(t, this, AppConfigHandlerDoCheckAppConfigUpdateClosure4::class.java, "1")) {
            return
        }

        YodaLogcat.e(t)
    }
}
