/*
 * Click filter whose click handler reports the layout's danmaku to its callback with the opposite
 * of its current liked state.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.view.View
import com.velbeno.gifshow.widget.DuplicatedClickFilter

class DanmakuOperationBubbleLayoutLikeClickFilter(
    val layout: DanmakuOperationBubbleLayout
) : DuplicatedClickFilter() {
    override fun doClick(view: View?) {
        layout.callback.onLikeToggled(layout.danmaku, !layout.danmaku.isLiked)
    }
}
