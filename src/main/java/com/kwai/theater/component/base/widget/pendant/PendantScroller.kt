/*
 * Drives a Scroller frame by frame by reposting itself on the view. It reports only the per-frame
 * change to onMove and calls onMoveDone once the scroll finishes.
 */
package com.kwai.theater.component.base.widget.pendant

import android.view.View
import android.view.animation.Interpolator
import android.widget.Scroller

internal class PendantScroller(private val view: View,
                               interpolator: Interpolator,
                               private val onMove: (dx: Int, dy: Int) -> Unit,
                               private val onMoveDone: () -> Unit) : Runnable {
    private var lastX = 0
    private var lastY = 0
    private val scroller = Scroller(view.context, interpolator)
    private var duration = 250

    fun startScroll(srcX: Int = 0, srcY: Int = 0, dx: Int, dy: Int, duration: Int = this.duration) {
        this.duration = duration
        scroller.startScroll(srcX, srcY, dx, dy, duration)
        view.removeCallbacks(this)
        view.post(this)
        // These are set after post, which works because run executes later from the view's queue,
        // not inline, so the first deltas measure from srcX and srcY.
        lastX = srcX
        lastY = srcY
    }

    override fun run() {
        if (scroller.computeScrollOffset()) {
            val x = scroller.currX
            val y = scroller.currY
            // Deltas, not absolute positions: for example, currX 30 after lastX 10 passes dx 20.
            onMove(x - lastX, y - lastY)
            view.post(this)
            lastX = x
            lastY = y
        } else {
            view.removeCallbacks(this)
            onMoveDone()
        }
    }
}
