/*
 * Logs any throwable handed to it as an error under the AppConfigHandler tag, skipping the log if
 * PatchProxy handles the call.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object DegradeCacheErrorLogger : Consumer<Throwable?> {
    override fun accept(t: Throwable?) {
        if (PatchProxy.applyVoidOneRefs(t, this, DegradeCacheErrorLogger::class.java, "1")) {
            return
        }
        YodaLogcat.e("AppConfigHandler", t)
    }

}
