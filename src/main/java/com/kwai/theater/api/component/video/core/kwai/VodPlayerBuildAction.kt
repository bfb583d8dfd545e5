/*
 * Supplies a player-build callback whose only work is offering the call to PatchProxy, so neither
 * the build data nor the context is changed here.
 */
package com.kwai.theater.api.component.video.core.kwai

import com.kwai.robust.PatchProxy
import com.kwai.video.wayne.player.builder.WayneBuildData
import com.kwai.video.wayne.player.builder.WayneVideoContext
import kotlin.jvm.functions.Function2

object VodPlayerBuildAction : Function2<WayneBuildData, WayneVideoContext, Unit> {
    override fun invoke(wayneBuildData: WayneBuildData, ctx: WayneVideoContext) {
        if (PatchProxy.applyVoidTwoRefs(wayneBuildData, ctx, this, VodPlayerBuildAction::class.java, "1")) {
        }
    }
}
