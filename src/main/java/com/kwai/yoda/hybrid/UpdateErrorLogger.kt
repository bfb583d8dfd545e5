package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

/**
 * Logs a possibly null throwable through YodaLogcat.e without a tag, unless PatchProxy reports
 * that it handled the call.
 */
object UpdateErrorLogger : Consumer<Throwable?> {

    override fun accept(t: Throwable?) {
        if (PatchProxy.applyVoidOneRefs(t, this, UpdateErrorLogger::class.java, "1")) {
            return
        }
        YodaLogcat.e(t)
    }
}
