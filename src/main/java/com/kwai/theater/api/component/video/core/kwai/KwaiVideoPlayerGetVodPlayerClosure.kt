/*
 * Supplies one shared, stateless callback that takes a WayneBuildData and a WayneVideoContext;
 * invoking it changes neither argument.
 */
package com.kwai.theater.api.component.video.core.kwai

import com.kwai.robust.PatchProxy
import com.kwai.video.wayne.player.builder.WayneBuildData
import com.kwai.video.wayne.player.builder.WayneVideoContext
import kotlin.jvm.internal.Lambda

/**
 * The arity 2 given to Lambda matches the two parameters of invoke.
 */
object KwaiVideoPlayerGetVodPlayerClosure : Lambda<Unit>(2),
    (WayneBuildData, WayneVideoContext) -> Unit {
    override fun invoke(
        data: WayneBuildData,
        context: WayneVideoContext
    ) {
        if (PatchProxy.applyVoidTwoRefs(data, context, this, KwaiVideoPlayerGetVodPlayerClosure::class.java, "1")) {
            return
        }
    }
}
