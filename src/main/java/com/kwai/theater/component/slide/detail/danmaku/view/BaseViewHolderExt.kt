/*
 * Sets a measured danmaku item's min and max speed widths from the shared text thresholds, plus
 * whatever width the item has beyond its text view.
 */
package com.kwai.theater.component.slide.detail.danmaku.view

import android.view.View
import com.kwai.library.infinity.utils.MeasureResult
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.danmaku.viewholder.base.DanmakuBaseItemViewDelegate

fun DanmakuBaseItemViewDelegate.fillMinMaxSpeedToResult(result: MeasureResult) {
    var textView = itemView.findViewById<View?>(R.id.danmaku_content_text_view)
    // Posted so the widths are read after layout; if the text view is missing, no speed is set.
    textView?.post(Runnable {
        var textViewWidth: Int =
            if ((textView != null)) textView!!.getWidth() else itemView.getWidth()
        // Example: item 300px and text 260px give 40, which is added to both thresholds.
        val reviseWidth = itemView.getWidth() - textViewWidth
        with(DanmakuSpeedConstraintHelper) {
            result.setMinMaxSpeed(
                minSpeedWidth + reviseWidth,
                maxSpeedWidth + reviseWidth
            )
        }
    })
}
