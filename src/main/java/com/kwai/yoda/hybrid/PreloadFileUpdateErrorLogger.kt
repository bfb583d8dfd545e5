/*
 * Logs a non-null throwable through YodaLogcat.e with no tag, unlike the tagged loggers, unless
 * PatchProxy handles the call.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object PreloadFileUpdateErrorLogger : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        if (PatchProxy.applyVoidOneRefs(throwable, this, PreloadFileUpdateErrorLogger::class.java, "1")) {
            return
        }
        YodaLogcat.e(throwable)
    }
}
