/*
 * Error consumer that logs the Throwable with YodaLogcat.e and no tag; its parameter is declared
 * non-null, so Kotlin rejects a null argument at the call.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object AppConfigHandlerUpdatePreloadFileClosure8 : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        if (PatchProxy.applyVoidOneRefs(throwable, this, AppConfigHandlerUpdatePreloadFileClosure8::class.java, "1")) {
            return
        }

        YodaLogcat.e(throwable)
    }
}
