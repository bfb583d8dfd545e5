package com.kwai.framework.player.ui.impl

import android.widget.FrameLayout

/**
 * Lays out a content frame's cover and video surface for a frame size, and gives the player's
 * crop settings for it.
 */
interface ScalerWorker {
    fun applyCover(width: Int, height: Int): FrameLayout.LayoutParams?

    fun applyFrame(width: Int, height: Int, canCrop: Boolean): FrameLayout.LayoutParams?

    fun getPlayerVppJson(hasEnableVpp: Boolean): String?

    fun needUpdateWhenSizeChanged(): Boolean
}
