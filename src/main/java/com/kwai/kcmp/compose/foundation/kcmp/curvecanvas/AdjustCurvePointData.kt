/*
 * Holds one colour's curve control points in 0..1 coordinates, the index of the selected point,
 * and an optional draw cache. Both edits work on the selected index: deletion removes the point
 * and clears the selection, and a move bounds the point between its neighbours. Each edit assigns
 * a new copy to list rather than changing it in place.
 */
package com.kwai.kcmp.compose.foundation.kcmp.curvecanvas

import com.kwai.kcmp.core.log.KLog

data class AdjustCurvePointData(val color: String,
                                var list: List<PointModel>, val initList: List<PointModel> = listOf(
        PointModel(0f, 0f), PointModel(1f, 1f)),
                                val change: Boolean = false,
                                /**
                                 * 选中的触点的index，没选中则为 -1
                                 */
                                var touchPointIndex: Int = -1,
                                var cacheData: CurveCanvasCacheData? = null) {
    /**
     * 判断是否可以使用缓存
     */
    fun canUseCache(maybeEditedColor: String): Boolean {
        // Both must match: the cached list is compared element by element with the current list,
        // and the cached colour with the given one. A null cache gives false.
        return cacheData != null && cacheData!!.lastList == list && cacheData!!.lastColor == maybeEditedColor
    }

    private fun isTouchPointIndexOutOfRange(): Boolean {
        return touchPointIndex < 0 || touchPointIndex >= list.size
    }

    fun deleteCurrentTouchPoint(
        callback: (AdjustCurvePointData) -> Unit = {}
    ) {
        // A cleared (-1) or stale index returns silently, and the callback is not called.
        if (touchPointIndex !in list.indices) {
            return
        }
        list = list.toMutableList().apply {
            removeAt(touchPointIndex)
        }.let { it }
        // Clears the selection, because after removal the old index would refer to a different
        // point.
        touchPointIndex = -1
        callback(this)
    }

    /**
     * 只更新选中触点的坐标
     * @param startPointWidthRevision 与相邻触点之间保持的最小间距
     */
    fun updateTouchPointPosition(left: Double, top: Double, startPointWidthRevision: Float = 0f) {
        // Logs the error and leaves the list unchanged.
        if (isTouchPointIndexOutOfRange()) {
            KLog.e(
                "CurveCanvasView", "updateTouchPointPosition out of range error: " +
                    touchPointIndex + ", list size: ${list.size}"
            )
            return
        }

        // The neighbours' x values bound the move. For x values [0, 0.4, 1], index 1 and a
        // revision of 0.05, the new x is bounded to [0.05, 0.95].
        val start = if (touchPointIndex > 0) list[touchPointIndex - 1].x else 0f
        val end = if (touchPointIndex < list.size - 1) list[touchPointIndex + 1].x else 1f

        // The first point's lower bound is 0 and the last point's upper bound is 1, with no gap
        // applied at those edges.
        val newWidth = if (touchPointIndex == 0) {
            clamp(left, 0f, end - startPointWidthRevision)
        } else {
            if (touchPointIndex == list.size - 1) {
                clamp(left, start + startPointWidthRevision, 1f)
            } else {
                clamp(left, start + startPointWidthRevision, end - startPointWidthRevision)
            }
        }
        // y is bounded only to 0..1 and does not depend on the neighbours.
        val newHeight = clamp(top, 0f, 1f)
        list = list.toMutableList().apply {
            set(touchPointIndex, PointModel(newWidth.toFloat(), newHeight.toFloat()))
        }.let { it }
    }
}
