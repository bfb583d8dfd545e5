package com.kwai.library.infinity.render.delegate

import com.kwai.library.infinity.DanmakuPlayer
import com.kwai.library.infinity.data.DanmakuItem
import com.kwai.robust.PatchProxy

class DanmakuItemContext(private val danmakuItem: DanmakuItem,
                         private val player: DanmakuPlayer) {

    // Holds this item in the player and applies the given alpha to the config
    fun hold(originalAlpha: Float) {
        // A patch that handles the call skips both the hold and the alpha change.
        if (PatchProxy.applyVoidFloat(DanmakuItemContext::class.java, "1", this, originalAlpha)) {
            return
        }
        // Only one item is held at a time; holding replaces any earlier one.
        player.hold(danmakuItem)
        player.danmakuConfigHelper.setAlpha(originalAlpha).commit()
    }

    // Releases the held item and applies the given alpha to the config
    fun unHold(originalAlpha: Float) {
        if (PatchProxy.applyVoidFloat(DanmakuItemContext::class.java, "2", this, originalAlpha)) {
            return
        }
        // Passing null clears the hold for the whole player, not just this item.
        player.hold(null)
        player.danmakuConfigHelper.setAlpha(originalAlpha).commit()
    }
}
