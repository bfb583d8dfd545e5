/*
 * Sets the speed range of a measured danmaku item by adding the item's non-text width to the
 * text-width limits kept in DanmakuSpeedConstraintHelper.
 */
package com.kwai.theater.component.danmaku.view

import android.view.View
import com.kwai.library.infinity.utils.MeasureResult
import com.kwai.theater.component.danmaku.viewholder.base.DanmakuBaseItemViewDelegate
import com.kwai.theater.component.slide.base.R

// 根据 TextView 的实际宽度，计算最合适的弹幕速度范围
internal fun DanmakuBaseItemViewDelegate.fillMinMaxSpeedToResult(result: MeasureResult) {
    val content = itemView.findViewById<View>(R.id.danmaku_content_text_view)
    // Posted so the widths are read after layout; the result is filled in later, not before this
    // function returns.
    content?.post {
        // Width outside the text view, e.g. an item 300 px wide holding 240 px of text adds 60 px
        // to both limits.
        val realContentWidth = itemView.width - (content?.width ?: itemView.width)
        result.setMinMaxSpeed(
            realContentWidth + DanmakuSpeedConstraintHelper.minSpeedWidth,
            realContentWidth + DanmakuSpeedConstraintHelper.maxSpeedWidth
        )
    }
}
