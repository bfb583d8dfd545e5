/*
 * Adapts ReadingControllerV2.handleNovelEventReportResponse into a one-argument function that
 * takes a NovelEventReportResponse. invoke first offers the call to PatchProxy, and then forwards
 * it to the bound controller.
 */
package com.kuaishou.novel.widget.controller

import com.kwai.robust.PatchProxy
import com.kwai.theater.framework.core.model.novel.NovelEventReportResponse
import kotlin.jvm.internal.FunctionReferenceImpl

class ReadingControllerV2ReportNovelEvent2(target: Any?) : FunctionReferenceImpl(
    1, target, ReadingControllerV2::class.java, "handleNovelEventReportResponse",
    "handleNovelEventReportResponse(Lcom/kwai/theater/framework/core/model/novel/NovelEventReportResponse;)V", 0
), (NovelEventReportResponse) -> Unit {

    override fun invoke(response: NovelEventReportResponse) {
        if (PatchProxy.applyVoidOneRefs(response, this, ReadingControllerV2ReportNovelEvent2::class.java, "1")) {
            return
        }
        (receiver as ReadingControllerV2).handleNovelEventReportResponse(response)
    }
}
