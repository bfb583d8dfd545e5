package com.kwai.framework.player.ui.impl

import android.widget.FrameLayout

/**
 * How a content frame places its cover and video, through its worker: [none] fills the frame,
 * a ScalerWorkerCustomRect puts both at a given rect of the frame (and may crop the video to it).
 */
class ContentFrameScaler(private val worker: ScalerWorker) {

    companion object {
        @JvmStatic
        fun none(): ContentFrameScaler = ContentFrameScaler(ScalerWorkerNone())
    }

    fun applyCover(width: Int, height: Int): FrameLayout.LayoutParams? = worker.applyCover(width, height)

    fun applyFrame(width: Int, height: Int, canCrop: Boolean): FrameLayout.LayoutParams? =
        worker.applyFrame(width, height, canCrop)

    fun getPlayerVppJson(hasEnableVpp: Boolean): String? = worker.getPlayerVppJson(hasEnableVpp)

    fun needUpdateWhenSizeChanged(): Boolean = worker.needUpdateWhenSizeChanged()

    override fun toString(): String = "ContentFrameScaler($worker)"
}
