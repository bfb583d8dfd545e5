/*
 * Consumer of Unit that writes an info log under the AppConfigHandler tag saying the preload files
 * were cleaned; the received Unit value itself is never read.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object AppConfigHandlerCompanionClearPreloadFileClosure2 : Consumer<Unit> {
    override fun accept(t: Unit?) {
        if (PatchProxy.applyVoidOneRefs(t, this, AppConfigHandlerCompanionClearPreloadFileClosure2::class.java, "1")) {
            return
        }

        YodaLogcat.i("AppConfigHandler","preload file clean.")
    }
}
