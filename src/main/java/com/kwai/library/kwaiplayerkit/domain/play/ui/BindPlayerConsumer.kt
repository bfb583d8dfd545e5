/*
 * Attaches the player from each emitted holder to the content frame, together with the holder's
 * isReleaseCall flag.
 */
package com.kwai.library.kwaiplayerkit.domain.play.ui

import com.kwai.framework.player.ui.impl.PlayerKitContentFrame
import com.kwai.library.kwaiplayerkit.domain.play.ui.impl.DefaultFrameViewModel
import com.kwai.robust.PatchProxy
import io.reactivex.functions.Consumer

internal class BindPlayerConsumer<T>(private val contentFrame: PlayerKitContentFrame) :
    Consumer<DefaultFrameViewModel.PlayerDataHolder?> {
    override fun accept(t: DefaultFrameViewModel.PlayerDataHolder?) {
        if (PatchProxy.applyVoidOneRefs(t, this, BindPlayerConsumer::class.java, "1")) {
            return
        }
        // A null holder is ignored, so the frame keeps whatever player it already has.
        if (t != null) {
            // sNullStubPlayer is a sentinel checked by equality; it is turned into null so the
            // frame gets no player rather than the stub itself.
            if (t.player == DefaultFrameViewModel.Companion.sNullStubPlayer) {
                contentFrame.setPlayerInterface(null, t.isReleaseCall)
            } else {
                contentFrame.setPlayerInterface(t.player, t.isReleaseCall)
            }
        }
    }
}
