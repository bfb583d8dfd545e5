/*
 * Rx completion action that logs, under the WebViewMemOptHelper tag, that a kswebview memory trim
 * sequence has finished.
 */
package com.kwai.yoda.helper

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Action

object FinishAction : Action {
    override fun run() {
        if (PatchProxy.applyVoid(this, FinishAction::class.java, "1")) return
        YodaLogcat.i("WebViewMemOptHelper", "kswebview trimMemory finish.")
    }

    }
