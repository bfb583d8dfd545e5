/*
 * Measuring hook for danmaku items. The library first computes the base size. Then, for business
 * delegates, the width may be raised to the delegate's complete width and both sides scaled by a
 * per-item factor tag. The unscaled size is stored back on the data as tags, and min/max speed is
 * filled into the result. Items whose delegate is not a business delegate keep the library's size
 * unchanged.
 */
package com.kwai.theater.component.danmaku.viewholder

import android.view.animation.Interpolator
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.library.infinity.hooks.DanmakuItemViewHook
import com.kwai.library.infinity.render.delegate.BaseDanmakuItemViewDelegate
import com.kwai.library.infinity.utils.MeasureResult
import com.kwai.theater.component.slide.detail.danmaku.data.InfinityDanmakuItemData
import com.kwai.theater.component.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.slide.detail.danmaku.view.CompleteWidthComputer
import com.kwai.theater.component.danmaku.view.fillMinMaxSpeedToResult
import com.kwai.theater.component.danmaku.viewholder.base.DanmakuBaseItemViewDelegate

class InfinityDanmakuItemViewHook(private var config: DanmakuConfig) :
    DanmakuItemViewHook<InfinityDanmakuItemData> {

    override fun isTopAtZ(
        delegate: BaseDanmakuItemViewDelegate<InfinityDanmakuItemData>,
        data: InfinityDanmakuItemData
    ): Boolean {
        // Items are never asked to be drawn on top along the Z axis.
        return false
    }

    override fun createCustomInterpolator(
        delegate: BaseDanmakuItemViewDelegate<InfinityDanmakuItemData>,
        data: InfinityDanmakuItemData
    ): Interpolator? {
        return super.createCustomInterpolator(delegate, data)
    }

    private fun tryComputeCompleteWidth(
        delegate: DanmakuBaseItemViewDelegate, data: DanmakuData
    ): Int {
        // -1 means the delegate cannot compute a complete width, and createSize then keeps the
        // base width.
        return if (delegate is CompleteWidthComputer) {
            delegate.computeCompleteWidth(data)
        } else -1
    }

    override fun computeItemSize(
        delegate: BaseDanmakuItemViewDelegate<InfinityDanmakuItemData>,
        data: InfinityDanmakuItemData
    ): MeasureResult {
        // The library's own measurement gives the base width and height used below.
        val result = super.computeItemSize(delegate, data)
        if (delegate is DanmakuBaseItemViewDelegate) {
            val businessData = data.businessData
            val measureResult = createSize(
                businessData,
                result.width,
                result.height,
                tryComputeCompleteWidth(delegate, businessData)
            )
            // Speed limits are written into the new result, so they are lost if this line is
            // dropped.
            delegate.fillMinMaxSpeedToResult(measureResult)

            return measureResult
        }
        return result
    }

    fun updateDanmakuContext(dmc: DanmakuManagerContext) {
        config = dmc.config
    }

    private fun createSize(
        data: DanmakuData,
        baseWidth: Int,
        baseHeight: Int,
        completeWidth: Int
    ): MeasureResult {
        var finalWidth = baseWidth
        // The complete width only ever widens the item. For example, base 100 with complete 130
        // gives 130, while complete 80 keeps 100.
        if (completeWidth > 0) {
            finalWidth = completeWidth.coerceAtLeast(baseWidth)
        }

        // A missing tag, or one that is not a Float, means no scaling.
        val factor: Float =
            data.getTag("danmaku_lantern_scale_factor") as? Float ?: 1f
        // For example, a final width of 130, a base height of 40 and a factor of 1.5 give a result
        // of 195 × 60.
        val measureResult = MeasureResult(
            (finalWidth * factor).toInt(),
            (baseHeight * factor).toInt()
        )
        // The tags hold the size before scaling, 130 and 40 in the example above, not the scaled
        // result.
        data.setTag(
            "danmaku_measure_width",
            finalWidth
        )
        data.setTag("danmaku_measure_height", baseHeight)
        return measureResult
    }
}
