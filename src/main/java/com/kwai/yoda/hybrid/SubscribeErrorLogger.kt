/*
 * Logs a received throwable, which may be null, as an error tagged AppConfigHandler unless
 * PatchProxy handles the call first.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object SubscribeErrorLogger : Consumer<Throwable?> {
    override fun accept(t: Throwable?) {
        if (PatchProxy.applyVoidOneRefs(t, this, SubscribeErrorLogger::class.java, "1")) {
            return
        }
        YodaLogcat.e("AppConfigHandler", t)
    }
}
