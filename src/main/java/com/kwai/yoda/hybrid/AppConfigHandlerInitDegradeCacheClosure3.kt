/*
 * Error consumer that hands any Throwable it receives, null included, to YodaLogcat.e under the
 * AppConfigHandler tag; it rethrows nothing, so the error ends here.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object AppConfigHandlerInitDegradeCacheClosure3 : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        if (PatchProxy.applyVoidOneRefs(t, this, AppConfigHandlerInitDegradeCacheClosure3::class.java, "1")) {
            return
        }

        YodaLogcat.e("AppConfigHandler", t)
    }
}
