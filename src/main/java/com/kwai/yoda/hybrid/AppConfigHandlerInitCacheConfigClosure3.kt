/*
 * Error consumer that logs the received Throwable under the AppConfigHandler tag with
 * YodaLogcat.e, unless PatchProxy takes the call first.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object AppConfigHandlerInitCacheConfigClosure3 : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        if (PatchProxy.applyVoidOneRefs(t, this, AppConfigHandlerInitCacheConfigClosure3::class.java, "1")) {
            return
        }

        YodaLogcat.e("AppConfigHandler", t)
    }
}
