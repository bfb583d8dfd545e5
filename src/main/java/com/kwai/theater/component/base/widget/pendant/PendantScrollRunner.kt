/*
 * Animates a view-related movement with a Scroller by posting itself to the view's message queue
 * frame after frame, handing each frame's change in position to onMove and calling onMoveDone once
 * the scroll ends. start() sets up the scroller, resets lastX and lastY and posts the first frame,
 * and run() then keeps reposting itself while computeScrollOffset() reports progress.
 */
package com.kwai.theater.component.base.widget.pendant

import android.view.View
import android.view.animation.Interpolator
import android.widget.Scroller
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class PendantScrollRunner(
    private val view: View,
    interpolator: Interpolator,
    private val onMove: (deltaX: Int, deltaY: Int) -> Unit,
    private val onMoveDone: () -> Unit
) : Runnable {

    private val scroller = Scroller(view.context, interpolator)

    private var lastX = 0
    private var lastY = 0

    /**
     * Serves as the default duration for start(), and each start() stores the duration it used, so
     * a later call that omits it repeats the last duration.
     */
    private var curDuration = 250

    /**
     * 是否正在动画中
     */
    fun isRunning(): Boolean {
        val result = PatchProxy.apply(this, PendantScrollRunner::class.java, "3")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        return !scroller.isFinished
    }

    override fun run() {
        if (PatchProxy.applyVoid(this, PendantScrollRunner::class.java, "4")) {
            return
        }
        // Deltas are taken against the previous frame's position. For example, starting at 0 with
        // currX 30 and then 55 gives onMove(30, …) and then onMove(25, …).
        if (scroller.computeScrollOffset()) {
            val scrollerX = scroller.currX
            val scrollerY = scroller.currY

            onMove(scrollerX - lastX, scrollerY - lastY)
            // The repost only runs on a later frame, so updating lastX and lastY after it still
            // happens before the next run.
            view.post(this)

            lastX = scrollerX
            lastY = scrollerY
        } else {
            view.removeCallbacks(this)
            onMoveDone()
        }
    }

    /**
     * 启动动画
     * @param startX 开始的X坐标
     * @param startY 开始的Y坐标
     * @param dx 移动的X坐标距离
     * @param dy 移动的Y坐标距离
     */
    fun start(
        startX: Int = 0,
        startY: Int = 0,
        dx: Int,
        dy: Int,
        duration: Int = curDuration
    ) {
        if (PatchProxy.isSupport(PendantScrollRunner::class.java) &&
            PatchProxy.applyVoid(arrayOf<Any?>(startX, startY, dx, dy, duration), this, PendantScrollRunner::class.java, "1")
        ) {
            return
        }

        curDuration = duration
        scroller.startScroll(startX, startY, dx, dy, duration)
        // Drops any pending frame from an earlier start so that two queued copies don't each
        // report deltas from the same lastX and lastY.
        view.removeCallbacks(this)
        view.post(this)
        lastX = startX
        lastY = startY
    }
}
