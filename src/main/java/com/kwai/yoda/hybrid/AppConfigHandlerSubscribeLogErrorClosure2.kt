/*
 * Error consumer for a subscription that logs the Throwable under the AppConfigHandler tag through
 * YodaLogcat.e, unless PatchProxy.applyVoidOneRefs returns true first.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object AppConfigHandlerSubscribeLogErrorClosure2 : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        if (PatchProxy.applyVoidOneRefs(t, this, AppConfigHandlerSubscribeLogErrorClosure2::class.java, "1")) {
            return
        }

        YodaLogcat.e("AppConfigHandler", t)
    }
}
