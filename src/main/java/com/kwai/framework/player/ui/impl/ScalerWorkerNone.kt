/*
 * Makes the cover and the frame fill the container with MATCH_PARENT params, centering the frame,
 * whatever size or crop flag is passed in. The VPP JSON is mode 0 when enabled and null otherwise,
 * and size changes are reported as needing no update.
 */
package com.kwai.framework.player.ui.impl

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

class ScalerWorkerNone : ScalerWorker {
    override fun applyCover(width: Int, height: Int): FrameLayout.LayoutParams? {
        return FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun applyFrame(width: Int, height: Int, canCrop: Boolean): FrameLayout.LayoutParams? {
        return FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        )
    }

    override fun getPlayerVppJson(hasEnableVpp: Boolean): String? {
        return if (hasEnableVpp) "{\"crop\":{\"mode\":0}}" else null
    }

    override fun needUpdateWhenSizeChanged(): Boolean = false
}
