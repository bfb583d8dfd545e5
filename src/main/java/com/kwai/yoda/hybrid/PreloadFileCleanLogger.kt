/*
 * Writes an info line saying preload files were cleaned each time a Unit arrives, unless
 * PatchProxy handles the call first.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object PreloadFileCleanLogger : Consumer<Unit> {
    override fun accept(t: Unit?) {
        if (PatchProxy.applyVoidOneRefs(t, this, PreloadFileCleanLogger::class.java, "1")) {
            return
        }
        YodaLogcat.i("AppConfigHandler", "preload file clean.")
    }
}
