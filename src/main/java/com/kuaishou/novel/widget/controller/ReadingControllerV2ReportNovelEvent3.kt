/*
 * Wraps ReadingControllerV2.handleNovelEventReportFailed as a Throwable-consuming function.
 * PatchProxy may claim the call first; otherwise the error goes to the controller passed as
 * target.
 */
package com.kuaishou.novel.widget.controller

import com.kwai.robust.PatchProxy
import kotlin.jvm.internal.FunctionReferenceImpl

class ReadingControllerV2ReportNovelEvent3(target: Any?) : FunctionReferenceImpl(
    1, target, ReadingControllerV2::class.java, "handleNovelEventReportFailed",
    "handleNovelEventReportFailed(Ljava/lang/Throwable;)V", 0
), (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, ReadingControllerV2ReportNovelEvent3::class.java, "1")) {
            return
        }
        (receiver as ReadingControllerV2).handleNovelEventReportFailed(e)
    }
}
