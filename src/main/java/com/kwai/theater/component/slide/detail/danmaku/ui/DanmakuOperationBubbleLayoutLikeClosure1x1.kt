/*
 * Sets up the like icon of the operation bubble. It builds a two-state drawable from the layout's
 * drawable lookup, then sets the view's selected flag from the danmaku's like value, so the icon
 * shown follows that flag.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.graphics.drawable.StateListDrawable
import android.widget.ImageView
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.slide.detail.R

/**
 * 点赞图标的初始化：选中与未选中状态使用不同的图标
 */
class DanmakuOperationBubbleLayoutLikeClosure1x1(private val bubbleLayout: DanmakuOperationBubbleLayout) : (ImageView) -> Unit {
    override operator fun invoke(view: ImageView) {
        if (PatchProxy.applyVoidOneRefs(view, this, DanmakuOperationBubbleLayoutLikeClosure1x1::class.java, "1")) return

        view.apply {
            scaleType = ImageView.ScaleType.FIT_CENTER

            val likeStateList = StateListDrawable().apply {
                val likeIcon = bubbleLayout.drawable(
                    view,
                    R.drawable.danmaku_unselected_fill_like_icon
                )
                val likeSelectedIcon = bubbleLayout.drawable(
                    view,
                    R.drawable.danmaku_like_selector
                )
                // StateListDrawable uses the first entry that matches, and the empty state set
                // matches every state, so the selected entry must be added first or it would never
                // show.
                addState(intArrayOf(android.R.attr.state_selected), likeSelectedIcon)
                addState(intArrayOf(), likeIcon) // 默认状态
            }
            view.setImageDrawable(likeStateList)
            // A liked danmaku shows the selected icon; otherwise the default icon shows.
            isSelected = bubbleLayout.danmaku.like
        }
    }
}
