/*
 * Supplies a player-build callback that marks the video context's enter action as a click unless a
 * patch handles the call first.
 */
package com.kwai.theater.api.component.video.core.kwai

import com.kwai.robust.PatchProxy
import com.kwai.video.wayne.player.builder.WayneBuildData
import com.kwai.video.wayne.player.builder.WayneVideoContext
import kotlin.jvm.functions.Function2

object InitVideoEnterAction : Function2<WayneBuildData, WayneVideoContext, Unit> {
    override fun invoke(wayneBuildData: WayneBuildData, ctx: WayneVideoContext) {
        // When a patch handles the call, this returns early and leaves ctx untouched.
        if (PatchProxy.applyVoidTwoRefs(wayneBuildData, ctx, this, InitVideoEnterAction::class.java, "1")) {
            return
        }
        ctx.mEnterAction = "CLICK"
    }
}
