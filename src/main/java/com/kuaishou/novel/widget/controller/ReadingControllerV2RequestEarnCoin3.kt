/*
 * Turns ReadingControllerV2.onReportFailed into a Throwable-consuming function. It forwards the
 * error to the bound controller unless PatchProxy reports true and skips the call.
 */
package com.kuaishou.novel.widget.controller

import com.kwai.robust.PatchProxy
import kotlin.jvm.internal.FunctionReferenceImpl

class ReadingControllerV2RequestEarnCoin3(target: Any?) : FunctionReferenceImpl(
    1, target, ReadingControllerV2::class.java, "onReportFailed",
    "onReportFailed(Ljava/lang/Throwable;)V", 0
), (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, ReadingControllerV2RequestEarnCoin3::class.java, "1")) {
            return
        }
        (receiver as ReadingControllerV2).onReportFailed(e)
    }
}
