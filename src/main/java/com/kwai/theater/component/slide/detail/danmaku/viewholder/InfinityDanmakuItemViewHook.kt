/*
 * Adjusts the danmaku library's default item measurement. computeItemSize takes the default size
 * and widens it to the delegate's complete width when the delegate can compute one. It then scales
 * the size by a per-item factor tag, records the unscaled size on the data and fills in speed
 * limits. No item is kept on top by z order, and the default interpolator is returned unchanged.
 */
package com.kwai.theater.component.slide.detail.danmaku.viewholder

import android.view.animation.Interpolator
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.library.infinity.hooks.DanmakuItemViewHook
import com.kwai.library.infinity.render.delegate.BaseDanmakuItemViewDelegate
import com.kwai.library.infinity.utils.MeasureResult
import com.kwai.theater.component.slide.detail.danmaku.data.InfinityDanmakuItemData
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.slide.detail.danmaku.view.CompleteWidthComputer
import com.kwai.theater.component.slide.detail.danmaku.view.fillMinMaxSpeedToResult
import com.kwai.theater.component.slide.detail.danmaku.viewholder.base.DanmakuBaseItemViewDelegate
import kotlin.math.max

internal class InfinityDanmakuItemViewHook(
    private var config: DanmakuConfig,
) : DanmakuItemViewHook<InfinityDanmakuItemData> {


    fun updateDanmakuContext(dmc: DanmakuManagerContext) {
        config = dmc.config
    }

    private fun createSize(
        data: DanmakuData,
        width: Int,
        height: Int,
        completeWidth: Int
    ): MeasureResult {

        // For example, width 120 and completeWidth 150 give 150; factor 1.5 then yields 225 by 60
        // for height 40, while the tags keep 150 and 40. A completeWidth of -1 keeps 120.
        val measureWidth = if (completeWidth > 0) max(completeWidth, width) else width

        // A missing or non-Float tag counts as 1.
        val factor: Float = data.getTag("danmaku_lantern_scale_factor") as? Float ?: 1f

        val result = MeasureResult(
            width = (factor * measureWidth).toInt(),
            height = (factor * height).toInt()
        )
        data.setTag("danmaku_measure_width", measureWidth)
        data.setTag("danmaku_measure_height", height)
        return result
    }

    private fun tryComputeCompleteWidth(
        delegate: DanmakuBaseItemViewDelegate,
        data: DanmakuData
    ): Int {
        if (delegate is CompleteWidthComputer) {
            return delegate.computeCompleteWidth(data)
        }
        // -1 marks that no complete width exists; createSize ignores it because it is not
        // positive.
        return -1
    }

    override fun computeItemSize(
        delegate: BaseDanmakuItemViewDelegate<InfinityDanmakuItemData>,
        data: InfinityDanmakuItemData
    ): MeasureResult {
        val result = super.computeItemSize(delegate, data)

        // Other delegates keep the library's size with no scaling, no tags and no speed limits.
        if (delegate !is DanmakuBaseItemViewDelegate) return result

        val businessData = data.businessData
        val width: Int = result.width
        val height: Int = result.height

        return createSize(
            businessData, width, height, tryComputeCompleteWidth(
                delegate, businessData
            )
        ).apply {
            // Runs on the scaled result before it is returned.
            delegate.fillMinMaxSpeedToResult(this)
        }
    }

    // 所有的弹幕都不受 z 值影响
    override fun isTopAtZ(
        delegate: BaseDanmakuItemViewDelegate<InfinityDanmakuItemData>,
        data: InfinityDanmakuItemData
    ): Boolean {
        return false
    }

    // 负责创建自定义插值器，比如按照不同的 itemViewType，实现不同的弹幕运动插值器
    // 注意调用 super 可以获取默认插值器
    override fun createCustomInterpolator(
        delegate: BaseDanmakuItemViewDelegate<InfinityDanmakuItemData>,
        data: InfinityDanmakuItemData
    ): Interpolator? {
        return super.createCustomInterpolator(delegate, data)
    }
}
