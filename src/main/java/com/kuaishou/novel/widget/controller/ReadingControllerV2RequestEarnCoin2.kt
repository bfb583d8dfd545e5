/*
 * Adapts ReadingControllerV2.handleEarnCoinResponse into a function that takes a
 * NovelPendantInfoResponse. When PatchProxy reports true, the call is skipped; otherwise it goes
 * to the bound controller.
 */
package com.kuaishou.novel.widget.controller

import com.kwai.robust.PatchProxy
import com.kwai.theater.framework.core.model.novel.NovelPendantInfoResponse
import kotlin.jvm.internal.FunctionReferenceImpl

class ReadingControllerV2RequestEarnCoin2(target: Any?) : FunctionReferenceImpl(
    1, target, ReadingControllerV2::class.java, "handleEarnCoinResponse",
    "handleEarnCoinResponse(Lcom/kwai/theater/framework/core/model/novel/NovelPendantInfoResponse;)V", 0
), (NovelPendantInfoResponse) -> Unit {

    override fun invoke(response: NovelPendantInfoResponse) {
        if (PatchProxy.applyVoidOneRefs(response, this, ReadingControllerV2RequestEarnCoin2::class.java, "1")) {
            return
        }
        (receiver as ReadingControllerV2).handleEarnCoinResponse(response)
    }
}
