/*
 * Styles a like TextView from the bubble's danmaku, setting its colour states, selected flag,
 * label and minimum width.
 */
package com.kwai.theater.component.danmaku.ui

import android.content.res.ColorStateList
import android.widget.TextView
import com.kwai.theater.component.slide.base.R
import com.velbeno.utility.TextUtils

internal class DanmakuOperationBubbleLayoutLikeClosure1x2(private val bubble: DanmakuOperationBubbleLayout) :
    (TextView) -> Unit {

    override fun invoke(likeView: TextView) {
        // The selected state comes first because a ColorStateList uses the first matching state
        // set, and the empty set then covers every other state.
        likeView.setTextColor(ColorStateList(
            arrayOf(
                intArrayOf(
                    android.R.attr.state_selected
                ), intArrayOf()
            ), intArrayOf(
                bubble.color(likeView, R.color.color_base_red_6),
                bubble.color(likeView, R.color.color_white)
            )
        ))
        likeView.isSelected = bubble.danmaku.like
        // A positive count is shown as a number; zero or a negative count falls back to the like
        // string.
        likeView.text = if (bubble.danmaku.likeNum > 0) {
            TextUtils.valueOf(bubble.danmaku.likeNum)
        } else {
            bubble.string(likeView, R.string.like_new)
        }
        likeView.minWidth = bubble.dip2px(likeView, 14f)
    }

}
