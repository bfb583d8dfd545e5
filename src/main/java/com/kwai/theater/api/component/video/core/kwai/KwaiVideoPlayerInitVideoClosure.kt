/*
 * Supplies one shared callback that sets a WayneVideoContext's enter action to a click and leaves
 * the WayneBuildData untouched.
 */
package com.kwai.theater.api.component.video.core.kwai

import com.kwai.robust.PatchProxy
import com.kwai.video.wayne.player.builder.WayneBuildData
import com.kwai.video.wayne.player.builder.WayneVideoContext
import kotlin.jvm.internal.Lambda

object KwaiVideoPlayerInitVideoClosure : Lambda<Unit>(2),
    (WayneBuildData, WayneVideoContext) -> Unit {
    override fun invoke(
        data: WayneBuildData,
        context: WayneVideoContext
    ) {
        // If PatchProxy.applyVoidTwoRefs returns true, invoke ends here and mEnterAction keeps its
        // previous value.
        if (PatchProxy.applyVoidTwoRefs(data, context, this, KwaiVideoPlayerInitVideoClosure::class.java, "1")) {
            return
        }

        context.mEnterAction = "CLICK"
    }
}
