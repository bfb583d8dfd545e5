/*
 * Lets callers customize how a danmaku item delegate is sized, interpolated and ordered in depth.
 * Every method has a default, so implementers override only what they need.
 */
package com.kwai.library.infinity.hooks

import android.view.animation.Interpolator
import com.kwai.library.infinity.DanmakuItemData
import com.kwai.library.infinity.render.delegate.BaseDanmakuItemViewDelegate
import com.kwai.library.infinity.utils.MeasureResult

/**
 * 用于扩展 [BaseDanmakuItemViewDelegate] 在一些关键逻辑上的扩展
 */
interface DanmakuItemViewHook<Data : DanmakuItemData> {
    /**
     * 计算弹幕 View 的 Size 结果
     */
    fun computeItemSize(delegate: BaseDanmakuItemViewDelegate<Data>, data: Data): MeasureResult {
        // The default reads the view's last measured size, which is zero before any measure pass.
        return MeasureResult(
            delegate.itemView.measuredWidth, delegate.itemView.measuredHeight
        )
    }

    /**
     * 创建轨道时自定义的插值器, 可为 null
     */
    fun createCustomInterpolator(
        delegate: BaseDanmakuItemViewDelegate<Data>, data: Data
    ): Interpolator? {
        // Null means no custom interpolator is supplied.
        return null
    }

    /**
     * 实现自定义的 itemTrackLayer 的比较逻辑
     *
     * @return true   数值更大的更在上方, 否则更在下方
     */
    fun isTopAtZ(delegate: BaseDanmakuItemViewDelegate<Data>, data: Data): Boolean {
        return true
    }
}
