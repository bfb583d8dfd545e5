/*
 * Splits grid spacing evenly across columns and rows, so all the gaps between items come out the
 * same.
 */
package com.kwai.theater.component.novel.base.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 通用网格列表间距分割线
 *
 * @param spanCount 列数
 * @param verticalSpacing 纵向间距
 * @param horizontalSpacing 横向间距
 * @param includeEdge 是否需要包含边缘
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val verticalSpacing: Int,
    private val horizontalSpacing: Int,
    private val includeEdge: Boolean,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Column is the position modulo spanCount. Example: with 3 columns, position 7 is in
        // column 1.
        val column = position % spanCount
        // 计算分割线左右间距
        outRect.left = horizontalSpacing * column / spanCount
        // With 3 columns and spacing 30, the left/right insets are 0/20, 10/10 and 20/0. Each item
        // gives up 20 in total, and every gap between two columns adds up to 30.
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
        val row = position / spanCount // 当前item在第几行
        val totalCount = parent.adapter?.itemCount // 总数量
        // This is the row count rounded up. Example: 7 items in 3 columns give 1 + 2 = 3 rows. The
        // !! throws if the RecyclerView has no adapter.
        val totalRow =
            (if (totalCount?.rem(spanCount)!! > 0) 1 else 0) + totalCount / spanCount // 总行数
        // 计算分割线上下间距
        outRect.top = verticalSpacing * row / totalRow
        // Splits the vertical spacing the same way as columns but across rows, so the first row's
        // top is 0 and the last row's bottom is 0.
        outRect.bottom = verticalSpacing - (row + 1) * verticalSpacing / totalRow
        // 需要处理边缘
        if (includeEdge) {
            // 处理最后一行的布局，留出边缘补全空间
            if (row == totalRow - 1) {
                // When includeEdge is set, the last row gets the full spacing below it. The top
                // and side edges are not changed.
                outRect.bottom = verticalSpacing
            }
        }
    }
}
