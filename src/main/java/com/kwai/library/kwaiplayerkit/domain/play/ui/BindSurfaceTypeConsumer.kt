/*
 * Passes each emitted surface type and reason, null included, directly to the content frame's
 * decisionWhichSurfaceType on the thread that delivers it.
 */
package com.kwai.library.kwaiplayerkit.domain.play.ui

import com.kwai.framework.player.ui.impl.PlayerKitContentFrame
import com.kwai.framework.player.ui.impl.SurfaceTypeAndReason
import com.kwai.robust.PatchProxy
import io.reactivex.functions.Consumer

internal class BindSurfaceTypeConsumer<T>(private val contentFrame: PlayerKitContentFrame) :
    Consumer<SurfaceTypeAndReason?> {
    override fun accept(t: SurfaceTypeAndReason?) {
        if (PatchProxy.applyVoidOneRefs(t, this, BindSurfaceTypeConsumer::class.java, "1")) {
            return
        }
        contentFrame.decisionWhichSurfaceType(t)
    }
}
