/*
 * Logs that the kswebview memory trim has finished, unless PatchProxy.applyVoid reports that it
 * handled the call.
 */
package com.kwai.yoda.helper

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Action

object WebViewMemOptHelperStartHideTimerClosure5:Action {
    override fun run() {
        if (PatchProxy.applyVoid(this, WebViewMemOptHelperStartHideTimerClosure5::class.java,"1")) return
        YodaLogcat.i("WebViewMemOptHelper", "kswebview trimMemory finish.")
    }
}
