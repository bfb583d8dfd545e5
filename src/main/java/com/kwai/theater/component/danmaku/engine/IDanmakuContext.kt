/*
 * Defines the settings surface of a danmaku renderer: blocked text and id filters, line limits,
 * margins, scroll speed, durations and text scale. Only setScaleTextSize taking a
 * DanmuScaleTextSizeInfo has a body. It picks the vertical or horizontal text scale and line
 * spacing and forwards them to the single-value setters, so implementers supply only those.
 */
package com.kwai.theater.component.danmaku.engine

import android.view.ViewGroup
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo
import com.kwai.theater.component.danmaku.view.DanmakuSpeedConstraintHelper

interface IDanmakuContext {
    val mDanmakuViewContainer: ViewGroup

    val scaleTextSize: Float

    fun onDestroy(force: Boolean)

    fun addAuthorBlockedExactText(vararg blockedTexts: String)

    fun removeBlockedExactText(vararg blockedTexts: String)

    fun addBlockedExactText(vararg blockedTexts: String)

    fun addBlockedTextId(vararg blockedTexts: String)

    fun setMaxLines(maxLines: Int)

    fun setOverLimitLines(overLimitScrollSpeedFactor: Int)

    fun setDanmakuMargin(margin: Int)

    fun setAreaPartVisibility(areaPartVisibility: Float)

    fun setDanmakuScrollSpeedFactor(danmakuScrollSpeedFactor: Float)

    fun setMinMaxSpeedDanmakuWidth(
        min: Int,
        max: Int,
    )

    fun setScrollSpeed(playRate: Float)

    fun setForceUseDefaultDuration(forceUseDefaultDuration: Boolean)

    fun setSpeedScale(scale: Float)

    fun setHostDuration(duration: Long)

    fun setHoldResetDuration(holdResetDuration: Long)

    fun setScaleTextSize(scaleTextSize: Float)

    fun updateFilterData()

    fun setScaleTextSize(
        scaleTextSizeInfo: DanmuScaleTextSizeInfo,
        isVertical: Boolean,
    ) {
        // In vertical mode the scale is also passed to
        // DanmakuSpeedConstraintHelper.updateTextScale with mDanmakuViewContainer's context, so
        // that container must already be available; horizontal mode makes no such call.
        if (isVertical) {
            setScaleTextSize(scaleTextSizeInfo.verticalScaleTextSize)
            setDanmakuMargin(scaleTextSizeInfo.verticalLineSpacing)
            mDanmakuViewContainer.context.also {
                DanmakuSpeedConstraintHelper.updateTextScale(it, scaleTextSizeInfo.verticalScaleTextSize)
            }
        } else {
            setScaleTextSize(scaleTextSizeInfo.scaleTextSize)
            setDanmakuMargin(scaleTextSizeInfo.lineSpacing)
        }
    }
}
