/*
 * Gives the like ImageView a StateListDrawable that shows the like selector when selected and the
 * unselected icon otherwise; selection follows danmaku.like.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.graphics.drawable.StateListDrawable
import android.widget.ImageView

import com.kwai.robust.PatchProxy
import com.kwai.theater.component.slide.detail.R

class LikeImageViewInitializer(private val layout: DanmakuOperationBubbleLayout) : (ImageView) -> Unit {

    override fun invoke(view: ImageView) {
        if (PatchProxy.applyVoidOneRefs(view, this, LikeImageViewInitializer::class.java, "1")) {
            return
        }
        view.scaleType = ImageView.ScaleType.FIT_CENTER

        val drawable = StateListDrawable()
        val defaultDrawable = layout.drawable(view, R.drawable.danmaku_unselected_fill_like_icon)
        drawable.addState(intArrayOf(android.R.attr.state_selected), layout.drawable(view, R.drawable.danmaku_like_selector))
        // The empty state set matches any state, so it is added after the selected entry;
        // otherwise it would always match first.
        drawable.addState(intArrayOf(), defaultDrawable)
        view.setImageDrawable(drawable)

        view.isSelected = layout.danmaku.like
    }

}
