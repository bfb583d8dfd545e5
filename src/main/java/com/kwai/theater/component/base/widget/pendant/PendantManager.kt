/*
 * Holds the two pendants and reports how far one must shift down, or up, to clear the other by a
 * 20dp gap; -1 to -1 means no shift is needed.
 */
package com.kwai.theater.component.base.widget.pendant

import com.kwai.theater.utility.ScreenUtils

internal object PendantManager {
    var primaryPendant: PendantView? = null
    var secondaryPendant: PendantView? = null

    fun computeOverlap(view: PendantView): Pair<Float, Float> {
        val another = if (view == primaryPendant) secondaryPendant else primaryPendant
        if (another == null) {
            return -1f to -1f
        }

        val location1 = intArrayOf(0, 0)
        val location2 = intArrayOf(0, 0)
        view.getLocationInWindow(location1)
        another.getLocationInWindow(location2)
        val top1 = location1[1]
        val bottom1 = top1 + view.height
        val top2 = location2[1]
        val bottom2 = top2 + another.height
        val margin = ScreenUtils.dpToPx(view.context, 20f)
        // Example with a 40px margin: tops 100 and 150 with heights 80 give 230-100+40=170 to move
        // down, or 180-150+40=70 to move up.
        return if (bottom1 > top2 && bottom2 > top1 && view.isOnLeftHalf() == another.isOnLeftHalf()) {
            (bottom2 - top1 + margin).toFloat() to (bottom1 - top2 + margin).toFloat()
        } else {
            -1f to -1f
        }
    }
}
