/*
 * Provides a linear layout manager whose smooth scrolls bring the target item to the middle of the
 * list, not its nearest edge. The scroll speed is also set by the nested scroller.
 */
package com.kwai.theater.component.novel.base.recycler

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterLinearLayoutManager protected constructor() : LinearLayoutManager(null) {

    class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(
            viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int,
        ): Int {
            // Returns the shift that lines up the child's midpoint with the box's midpoint.
            // Example: box 0..1000 and view 100..300 give 500 − 200 = 300, whatever the snap
            // preference.
            val enter = (boxEnd - boxStart) / 2 + boxStart
            val child = (viewEnd - viewStart) / 2 + viewStart
            return enter - child
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Sets the time per pixel from screen density. Example: at 480 dpi each pixel takes
            // about 0.21 ms.
            return 100f / displayMetrics.densityDpi
        }
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView, state: RecyclerView.State?, position: Int
    ) {
        // Builds a new centering scroller on every call and ignores the state argument.
        val scroller = CenterSmoothScroller(recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
