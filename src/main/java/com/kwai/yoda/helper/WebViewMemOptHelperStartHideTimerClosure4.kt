/*
 * Logs the full stack trace of a received Throwable at info level through YodaLogcat, unless
 * PatchProxy handles the call.
 */
package com.kwai.yoda.helper

import android.util.Log
import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

object WebViewMemOptHelperStartHideTimerClosure4:Consumer<Throwable> {
    override fun accept(t: Throwable) {
        if (PatchProxy.applyVoidOneRefs(t, this, WebViewMemOptHelperStartHideTimerClosure4::class.java, "1")) return
        YodaLogcat.i(Log.getStackTraceString(t))
    }
}
