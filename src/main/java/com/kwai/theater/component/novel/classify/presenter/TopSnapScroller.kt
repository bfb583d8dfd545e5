/*
 * Provides a smooth scroller that stops with the target item lined up with the list's top edge.
 */
package com.kwai.theater.component.novel.classify.presenter

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 顶部对齐的滚动
 */
class TopSnapScroller(context: Context) : LinearSmoothScroller(context) {

    /**
     * Returning SNAP_TO_START lines up the item's top with the top of the list for vertical
     * scrolls.
     */
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
