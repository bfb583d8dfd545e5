/*
 * Vertical LinearLayoutManager that scales every scroll by speedRatio, can have vertical scrolling
 * switched off, and uses a custom smooth scroller while auto-reading is active.
 */
package com.kuaishou.novel.read.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kuaishou.novel.read.business.autoread.AutoReadHelper

class VerticalLayoutManager(val context: Context?, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {

    var speedRatio = 0.7F
    var isScrollVerticallyEnabled = true

    override fun canScrollVertically(): Boolean {
        return isScrollVerticallyEnabled
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // 按 speedRatio 缩放滚动距离；缩放后的距离被全部消费时返回原始距离
        val scrolled = super.scrollVerticallyBy((speedRatio * dy).toInt(), recycler, state)
        // Example: dy 100 at ratio 0.7 asks for 70. If all 70 is consumed, 100 is returned so the
        // caller sees the full request used. If only 40 is consumed at a content edge, 40 is
        // returned.
        return if (scrolled == (speedRatio * dy).toInt()) dy else scrolled
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        // During auto-read, the scroller's speed comes from the auto-read duration instead of the
        // default.
        if (!AutoReadHelper.isAutoReading()) {
            super.smoothScrollToPosition(recyclerView, state, position)
        } else {
            val linearSmoothScroller = VerticalLayoutManagerAutoReadScroller(recyclerView, context)
            linearSmoothScroller.targetPosition = position
            startSmoothScroll(linearSmoothScroller)
        }
    }
}
