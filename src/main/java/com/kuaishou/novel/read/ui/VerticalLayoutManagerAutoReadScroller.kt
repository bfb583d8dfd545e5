/*
 * Smooth scroller for auto-read whose per-pixel time comes from the auto-read duration and the
 * RecyclerView's height. It moves at constant speed toward the target.
 */
package com.kuaishou.novel.read.ui

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.business.autoread.AutoReadHelper
import kotlin.math.sqrt

class VerticalLayoutManagerAutoReadScroller(val recyclerView: RecyclerView?, context: Context?) : LinearSmoothScroller(context) {

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        val frameCountBetweenPage: Float
        frameCountBetweenPage = AutoReadHelper.getDuration(false).toFloat()
        // Example: a duration of 6000 and a height of 1500 give 6000/1500/2 = 2 ms per pixel. A
        // null recyclerView throws here.
        val timePerFrame: Float = frameCountBetweenPage / recyclerView!!.height / 2

        LogUtils.d("SpeedPerPixel", "Height:" + recyclerView!!.height + " DPI:" + displayMetrics.densityDpi + " 移动1PX需要" + timePerFrame + " 毫秒")

        return timePerFrame
    }

    override fun calculateTimeForDeceleration(dx: Int): Int {
        // Deceleration takes the same time as plain scrolling, instead of the longer default.
        return calculateTimeForScrolling(dx)
    }

    override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
        val dx = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
        val dy = calculateDyToMakeVisible(targetView, verticalSnapPreference)
        // Straight-line distance is used. Example: dx 0 and dy -300 give 300 px, or about 600 ms
        // at 2 ms per pixel.
        val distance = sqrt((dx * dx + dy * dy).toDouble()).toInt()
        val time = calculateTimeForDeceleration(distance)
        // A zero time leaves the action unchanged. Otherwise the negated offsets move the content
        // toward the target, and mLinearInterpolator keeps the speed constant.
        if (time > 0) {
            action.update(-dx, -dy, time, mLinearInterpolator)
        }
    }
}
