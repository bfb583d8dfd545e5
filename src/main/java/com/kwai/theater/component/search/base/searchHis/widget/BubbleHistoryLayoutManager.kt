/*
 * Lays items out left to right and wraps to a new row when the next one would pass the width. The
 * final adapter item is measured first and kept in lastItem. Once lineCount reaches maxLines,
 * every later item must leave room for it, and the first one that does not is recycled, which ends
 * the loop. The final item is then placed after the last child, unless nothing overflowed and
 * recycleOverflow is false. canFitItem applies the same reservation rule to one view.
 */
package com.kwai.theater.component.search.base.searchHis.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.kwai.theater.component.search.BuildConfig
import kotlin.Triple

/**
 * 流式排列的搜索历史 LayoutManager
 * 1.最大行数限制，末行为最后一项预留位置；
 * 2.未放下的可以回收；
 */
open class BubbleHistoryLayoutManager : RecyclerView.LayoutManager() {

    /**
     * Holds the view, its decorated width and its decorated height.
     */
    private var lastItem: Triple<View, Int, Int>? = null
    private var lineIndex = -1
    /**
     * The default of -1 never equals lineCount, which is at least 1, so no width is reserved until
     * a positive limit is set.
     */
    private var maxLines = -1
    private var recycleOverflow = true

    private var lineCount = 1

    private fun measureItem(
        i: Int,
        recycler: RecyclerView.Recycler
    ): Triple<View, Int, Int> {
        val itemView = recycler.getViewForPosition(i)
        measureChildWithMargins(itemView, 0, 0)
        return Triple(
            itemView,
            getDecoratedMeasuredWidth(itemView),
            getDecoratedMeasuredHeight(itemView)
        )
    }

    private fun getContentRight(): Int {
        val childCount = childCount
        if (childCount == 0) return 0
        return getChildAt(childCount - 1)
            ?.let { getDecoratedRight(it) }
            ?: 0
    }

    /**
     * Example: width 1000, right edge 600, item 300 and reserved last item 150 give 900 > 850, so
     * this returns false.
     */
    fun canFitItem(itemView: View): Boolean {
        measureChildWithMargins(itemView, 0, 0)
        val lastItem = this.lastItem
        // 达到最大行数时需为最后一项预留宽度
        val lastItemWidth =
            if (maxLines == lineCount && lastItem != null) {
                lastItem.second
            } else { 0 }
        return getContentRight() + getDecoratedMeasuredWidth(itemView) <=
                width - lastItemWidth
    }

    private fun layoutItem(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        addView(view)
        layoutDecorated(view, left, top, right, bottom)
    }

    fun setRecycleOverflow(recycleOverflow: Boolean) {
        this.recycleOverflow = recycleOverflow
    }

    fun setMaxLines(maxLines: Int) {
        this.maxLines = maxLines
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (state.itemCount <= 0 || itemCount <= 0) {
            removeAndRecycleAllViews(recycler)
            return
        }
        //detach一遍
        detachAndScrapAttachedViews(recycler)
        val width = width
        lineCount = 1
        // 最后一个，可以进行回收
        lastItem = measureItem(itemCount - 1, recycler)
        var lastLineHeight = 0
        val viewsNeedRecycle = itemCount - 1
        var offsetY = 0
        var offsetX = 0
        var reachWidth = false
        var i = 0
        while (i < viewsNeedRecycle) {
            val (itemView, itemWidth, itemHeight) = measureItem(i, recycler)
            offsetX = getContentRight()
            // Example: right edge 700 + item 200 + final 150 = 1050 > 1000, so layout stops and
            // later items are never fetched.
            if (maxLines == lineCount && offsetX + itemWidth + lastItem!!.second > width) {
                reachWidth = true
                // 已超出，回收不能填充的
                recycler.recycleView(itemView)
                break
            }
            // lastLineHeight is never reset, so a wrap moves down by the tallest item placed so
            // far. A first item wider than the width wraps while it is still 0, and this throws on
            // develop builds.
            if (offsetX + itemWidth > width) {
                lineCount++
                offsetX = 0
                if (BuildConfig.isDevelopEnable && lastLineHeight == 0) {
                    throw IllegalStateException("lastLineMaxHeight should not be 0")
                }
                offsetY += lastLineHeight
            } else {
                // 更新最后行的最大高度
                lastLineHeight = lastLineHeight.coerceAtLeast(itemHeight)
            }
            lineIndex = i
            // 布局
            layoutItem(itemView, offsetX, offsetY, offsetX + itemWidth, offsetY + itemHeight)

            i++
        }
        // The final item is recycled only when every other item fit and recycleOverflow is false.
        // Otherwise it wraps if it would pass the width.
        if (!reachWidth && !recycleOverflow) {
            recycler.recycleView(lastItem!!.first)
        } else {
            lineIndex++
            offsetX = getContentRight()
            if (offsetX + lastItem!!.second > width) {
                lineCount++
                offsetX = 0
                offsetY += lastLineHeight
            }
            layoutItem(
                lastItem!!.first,
                offsetX,
                offsetY,
                offsetX + lastItem!!.second,
                offsetY + lastItem!!.third
            )
        }
    }

    override fun isAutoMeasureEnabled(): Boolean = true
}
