/*
 * Reports a minimum and maximum to the SpeedResult. Each value is the item's width outside the
 * text view plus the short or long text width from DanmakuTextMeasure.
 */
package com.kwai.theater.component.slide.detail.danmaku.view

import android.view.View

import com.kwai.library.infinity.utils.SpeedResult
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds
import com.kwai.theater.component.slide.detail.danmaku.viewholder.base.DanmakuBaseItemViewDelegate

fun DanmakuBaseItemViewDelegate.fillMinMaxSpeedToResult(result: SpeedResult) {
    val textView = itemView.findViewById<View>(SlideDetailResourceIds.danmakuText)
    // post runs the block later on the view's queue, so the widths are read after pending layout
    // and not as zeros. Nothing is reported if the text view is missing.
    textView?.post {
        // Example: item 300 and text 200 give a padding of 100. Short and long widths of 50 and
        // 400 then give 150 and 500.
        val padding = itemView.width - (textView?.width ?: itemView.width)
        result.setMinMaxSpeed(padding + DanmakuTextMeasure.shortTextWidth, padding + DanmakuTextMeasure.longTextWidth)
    }
}
