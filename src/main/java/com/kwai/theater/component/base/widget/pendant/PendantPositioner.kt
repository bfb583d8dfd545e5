/*
 * Turns a requested pendant position into a final on-screen one. computeX snaps to the left or
 * right margin, depending on which half x falls in. For snap-enabled pendants, computeY first
 * moves away from an overlapping partner through PendantManager, then clamps the result into the
 * margins. Restrictions pass through dpToPx, so they are taken in dp.
 */
package com.kwai.theater.component.base.widget.pendant

import android.content.Context
import android.view.View
import com.kwai.theater.utility.ScreenUtils

object PendantPositioner {
    fun computeX(view: View,
                 x: Float,
                 leftRestriction: Float,
                 rightRestriction: Float,
                 width: Int): Float {
        return if (isOnLeftHalf(view.context, x)) {
            ScreenUtils.dpToPx(view.context, leftRestriction).toFloat()
        } else {
            (ScreenUtils.getScreenWidth(view.context) - ScreenUtils.dpToPx(view.context, rightRestriction) - width).toFloat()
        }
    }

    fun computeY(pendant: PendantView,
                 y: Float,
                 height: Int,
                 topRestriction: Float,
                 bottomRestriction: Float): Float {
        val context = pendant.context
        val minY = ScreenUtils.dpToPx(context, topRestriction)
        var maxY = ScreenUtils.getScreenHeight(context) - ScreenUtils.dpToPx(context, bottomRestriction) - height
        var newY = y
        if (pendant.isSnapEnabled) {
            // Move away from the other pendant when both overlap on the same side
            val (offset, delta) = PendantManager.computeOverlap(pendant)
            if (offset != -1f) {
                // Push down unless that would pass maxY, and push up by delta in that case; the
                // clamp below still bounds either result.
                if (newY + offset > maxY) {
                    newY -= delta
                } else {
                    newY += offset
                }
            }
        }
        if (newY < minY) {
            return minY.toFloat()
        }
        if (newY > maxY) {
            return maxY.toFloat()
        }
        return newY
    }

    fun isOnLeftHalf(context: Context, x: Float): Boolean {
        return x <= ScreenUtils.getScreenWidth(context) / 2f
    }
}
