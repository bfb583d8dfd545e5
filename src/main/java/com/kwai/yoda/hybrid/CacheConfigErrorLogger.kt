/*
 * Logs the throwable it receives as an error under the AppConfigHandler tag, returning early
 * instead if PatchProxy handles the call.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object CacheConfigErrorLogger : Consumer<Throwable?> {
    override fun accept(t: Throwable?) {
        if (PatchProxy.applyVoidOneRefs(t, this, CacheConfigErrorLogger::class.java, "1")) {
            return
        }
        YodaLogcat.e("AppConfigHandler", t)
    }

}
