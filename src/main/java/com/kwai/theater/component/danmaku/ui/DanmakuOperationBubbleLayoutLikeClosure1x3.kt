/*
 * On click, asks the bubble's callback to toggle the like by passing the negation of the danmaku's
 * current flag.
 */
package com.kwai.theater.component.danmaku.ui

import android.view.View
import com.velbeno.gifshow.widget.DuplicatedClickFilter

internal class DanmakuOperationBubbleLayoutLikeClosure1x3(private val bubble: DanmakuOperationBubbleLayout) :
    DuplicatedClickFilter() {

    override fun doClick(likeView: View?) {
        bubble.callback.onLikeClick(bubble.danmaku, !bubble.danmaku.like)
    }
}
