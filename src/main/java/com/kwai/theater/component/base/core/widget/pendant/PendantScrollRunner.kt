/*
 * Animates a view by stepping a Scroller in posted frames. start begins the scroll and posts run,
 * which reposts itself while the scroller advances and passes each step's x and y change to
 * onMove, then calls onMoveDone when it stops.
 */
package com.kwai.theater.component.base.core.widget.pendant

import android.view.View
import android.view.animation.Interpolator
import android.widget.Scroller

class PendantScrollRunner(
    private val view: View,
    interpolator: Interpolator,
    private val onMove: (Int, Int) -> Unit,
    private val onMoveDone: () -> Unit
) : Runnable {

    private var lastX = 0
    private var lastY = 0

    private val scroller: Scroller = Scroller(view.context, interpolator)
    private var curDuration: Int = 250

    val isRunning: Boolean
        get() = !scroller.isFinished

    override fun run() {
        if (scroller.computeScrollOffset()) {
            val newX = scroller.currX
            val newY = scroller.currY
            // These are changes since the previous frame, not positions: currX 30 after lastX 18
            // gives dx 12.
            val dx = newX - lastX
            val dy = newY - lastY

            onMove.invoke(dx, dy)

            view.post(this)

            lastX = scroller.currX
            lastY = scroller.currY
        } else {
            view.removeCallbacks(this)
            onMoveDone.invoke()
        }
    }

    fun start(
        startX: Int = 0,
        startY: Int = 0,
        dx: Int,
        dy: Int,
        duration: Int = curDuration
    ) {
        curDuration = duration
        scroller.startScroll(startX, startY, dx, dy, duration)
        // Drops a run that is already queued, so a restart does not step twice per frame.
        view.removeCallbacks(this)
        view.post(this)

        // 每次开启都对 lastX、lastY 做更新
        lastX = startX
        lastY = startY
    }
}
