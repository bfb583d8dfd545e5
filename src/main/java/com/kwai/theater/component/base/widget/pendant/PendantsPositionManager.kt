/*
 * Tracks two pendant views in shared singleton state and measures how far one must move to clear
 * the other vertically. A query compares the given pendant with whichever stored view it is not,
 * and returns (-1, -1) when there is nothing to avoid.
 */
package com.kwai.theater.component.base.widget.pendant

import com.kwai.theater.utility.ViewUtils

object PendantsPositionManager {

    var lastWatchPendant: PendantView? = null

    var loginPendant: PendantView? = null
    /**
     * 检查是否与某个浮标在同一侧，且竖直位置上存在重叠
     * @param pendant 需要检查是否相交的浮标
     * @return 如果需要更新位置，返回两个偏移量，否则返回 (-1, -1)
     */
    fun isVerticalOverlapped(pendant: PendantView): Pair<Float, Float> {
        // 取另一个需要比较的浮标
        val anotherPendant = if (pendant == lastWatchPendant) {
            // A pendant matching neither stored view is compared against lastWatchPendant.
            loginPendant
        } else {
            lastWatchPendant
        }
        // 如果浮标不存在，不需要计算
        anotherPendant ?: return Pair(-1f, -1f)
        // 记录坐标的数组
        val loc1 = IntArray(2)
        val loc2 = IntArray(2)
        // 获取浮标的坐标
        pendant.getLocationInWindow(loc1)
        anotherPendant.getLocationInWindow(loc2)
        // 浮标的上边界
        val top1 = loc1[1]
        // 浮标的下边界
        val bottom1 = top1 + pendant.height
        // 浮标的上边界
        val top2 = loc2[1]
        // 浮标的下边界
        val bottom2 = top2 + anotherPendant.height
        // 避让的偏移量
        val offset = ViewUtils.dip2px(pendant.context, 20f)
        // 是否在同一侧
        val hasOnSameSide = pendant.isAtLeft == anotherPendant.isAtLeft
        // Edges touching exactly do not count as overlap. Example: top1=100, bottom1=200,
        // top2=150, bottom2=250, offset=60 gives (210, 110).
        if (bottom1 > top2 && bottom2 > top1 && hasOnSameSide) {
            // 计算上下避让差量
            return Pair((bottom2 - top1 + offset).toFloat(), (bottom1 - top2 + offset).toFloat())
        }
        return Pair(-1f, -1f)
    }

}
