/*
 * Declares the operations that configure a danmaku view: blocking text and ids, line and margin
 * limits, text scale, scroll speed, durations and teardown. The only method with a body is the
 * two-argument setScaleTextSize. It routes values from a DanmuScaleTextSizeInfo into the abstract
 * scale and margin setters.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine

import android.view.ViewGroup
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo
import com.kwai.theater.component.slide.detail.danmaku.view.DanmakuSpeedConstraintHelper

/**
 * 弹幕上下文配置接口
 */
interface IDanmakuContext {
    /**
     * 通知更新过滤信息
     */
    fun updateFilterData()

    /**
     * desc:获取弹幕容器
     */
    fun getMDanmakuViewContainer(): ViewGroup
    fun setMinMaxSpeedDanmakuWidth(minWidth: Int, maxWidth: Int)
    fun onDestroy(isFinalDestroy: Boolean)
    fun removeBlockedExactText(vararg text: String)

    fun addBlockedExactText(vararg text: String)

    fun addAuthorBlockedExactText(vararg text: String)
    fun addBlockedTextId(vararg id: String)
    fun setForceUseDefaultDuration(bForceUse: Boolean)
    fun setMaxLines(maxlines: Int)
    fun setDanmakuMargin(margin: Int)
    fun getScaleTextSize(): Float
    fun setScaleTextSize(scale: Float)
    /**
     * Picks the vertical or the regular scale and spacing from info. Only in vertical mode is the
     * scale also passed to DanmakuSpeedConstraintHelper, using the container's context.
     * getMDanmakuViewContainer must therefore return an attached container at that point.
     */
    fun setScaleTextSize(info: DanmuScaleTextSizeInfo, isVerticalMode: Boolean) {
        if (isVerticalMode) {
            setScaleTextSize(info.verticalScaleTextSize)
            setDanmakuMargin(info.verticalLineSpacing)
            val ctx = getMDanmakuViewContainer().context
            DanmakuSpeedConstraintHelper.updateTextScale(ctx, info.verticalScaleTextSize)
        } else {
            setScaleTextSize(info.scaleTextSize)
            setDanmakuMargin(info.lineSpacing)
        }
    }

    fun setOverLimitLines(lines: Int)
    fun setAreaPartVisibility(part: Float)
    fun setHostDuration(duration: Long)

    fun setScrollSpeed(speed: Float)

    /**
     * desc:设置速度缩放
     */
    fun setSpeedScale(scale: Float)
    fun setDanmakuScrollSpeedFactor(factor: Float)
    fun setHoldResetDuration(duration: Long)

}
