/*
 * Sets up the like-count label. A colour list makes the text red when selected and white
 * otherwise. The selected flag follows the danmaku's like value, and the text shows either the
 * count or a fallback string.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.content.res.ColorStateList
import android.widget.TextView
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.slide.detail.R
import com.velbeno.utility.TextUtils

/**
 * 点赞数文字的初始化：有点赞数时显示数量，否则显示默认文案
 */
class DanmakuOperationBubbleLayoutLikeClosure1x2(private val bubbleLayout: DanmakuOperationBubbleLayout) : (TextView) -> Unit {
    override operator fun invoke(view: TextView) {
        if (PatchProxy.applyVoidOneRefs(view, this, DanmakuOperationBubbleLayoutLikeClosure1x2::class.java, "1")) return
        view.apply {
            // ColorStateList takes the first matching state set, so the selected red comes before
            // the empty, catch-all white.
            setTextColor(
                ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                    intArrayOf(bubbleLayout.color(this, R.color.color_base_red_6), bubbleLayout.color(this, R.color.color_white))
                )
            )
            val file = bubbleLayout.danmaku
            isSelected = file.like
            // Counts above zero are shown, e.g. likeNum 12 gives TextUtils.valueOf(12); zero or a
            // negative count shows like_new.
            text = file.likeNum.takeIf { it > 0 }?.let { TextUtils.valueOf(file.likeNum) } ?: bubbleLayout.string(this, R.string.like_new)
            // Sets a minimum width of 14 dp, converted to pixels through the layout.
            minWidth = bubbleLayout.dip2px(this, 14f)
        }
    }
}
