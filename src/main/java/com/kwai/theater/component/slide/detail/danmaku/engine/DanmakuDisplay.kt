/*
 * Describes a danmaku view that exposes its container and takes display settings such as alpha,
 * speed, line count, text size, stroke, shadow and line spacing. setScaleTextSizeInfo chooses the
 * vertical or horizontal values from one DanmuScaleTextSizeInfo and applies them through the
 * abstract setters.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine

import android.view.ViewGroup
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo
import com.kwai.theater.component.slide.detail.danmaku.view.DanmakuTextMeasure

interface DanmakuDisplay {
    fun setBlockKeywords(vararg keywords: String)


    val mDanmakuViewContainer: ViewGroup
    fun setAutoScroll(enabled: Boolean)
    fun setMaxLines(lines: Int)
    fun setCurrentTime(time: Long)


    fun setAlpha(alpha: Float)
    fun setSpeed(speed: Float)
    fun setMaxDisplayCount(count: Int)
    fun setScaleTextSize(textSize: Float)
    fun setStrokeWidth(width: Float)
    fun setShadowEnabled(enabled: Boolean)
    fun setLineSpacing(spacing: Int)


    /**
     * Only the vertical branch also passes the scale to DanmakuTextMeasure, using the container's
     * context, so a horizontal change leaves the measure scale as it was.
     */
    fun setScaleTextSizeInfo(scaleTextSizeInfo: DanmuScaleTextSizeInfo, isVertical: Boolean) {
        if (isVertical) {
            setScaleTextSize(scaleTextSizeInfo.getVerticalScaleTextSize())
            setLineSpacing(scaleTextSizeInfo.getVerticalLineSpacing())
            DanmakuTextMeasure.updateScale(
                this.mDanmakuViewContainer.context,
                scaleTextSizeInfo.getVerticalScaleTextSize()
            )
        } else {
            setScaleTextSize(scaleTextSizeInfo.getScaleTextSize())
            setLineSpacing(scaleTextSizeInfo.getLineSpacing())
        }
    }

}
