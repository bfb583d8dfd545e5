/*
 * Styles the like TextView with red text when selected and white otherwise, and takes its
 * selection, text and a 14dp minimum width from the bubble layout's danmaku.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.content.res.ColorStateList
import android.widget.TextView

import com.kwai.robust.PatchProxy
import com.kwai.theater.component.slide.detail.R
import com.velbeno.utility.TextUtils

class LikeTextViewInitializer(private val layout: DanmakuOperationBubbleLayout) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        if (PatchProxy.applyVoidOneRefs(view, this, LikeTextViewInitializer::class.java, "1")) {
            return
        }
        // States are matched in order, so the selected entry comes before the empty catch-all.
        view.setTextColor(
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                intArrayOf(
                    with(layout) { view.color(R.color.color_base_red_6) },
                    with(layout) { view.color(R.color.color_white) }
                )
            )
        )

        view.isSelected = layout.danmaku.like
        // A positive likeNum shows the count, so 12 shows TextUtils.valueOf(12); zero or a
        // negative value shows the like_new string instead.
        view.text = if (layout.danmaku.likeNum > 0) {
            TextUtils.valueOf(layout.danmaku.likeNum)
        } else {
            with(layout) { view.string(R.string.like_new) }
        }

        view.minWidth = with(layout) { view.dip2px(14f) }
    }

}
