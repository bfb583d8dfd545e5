/*
 * Error consumer that passes the received Throwable, which may be null, unchanged to YodaLogcat.e
 * under the AppConfigHandler tag, unless PatchProxy takes the call.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object AppConfigHandlerCompanionClearPreloadFileClosure3 : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        if (PatchProxy.applyVoidOneRefs(t, this, AppConfigHandlerCompanionClearPreloadFileClosure3::class.java, "1")) {
            return
        }

        YodaLogcat.e("AppConfigHandler", t)
    }
}
