/*
 * Spaces out the items of a three-column RecyclerView grid. For each child it works out the column
 * from the adapter position and splits a 10dp horizontal gap between neighbouring columns. It also
 * adds a 12dp top margin on the first row and a 10dp bottom margin on every row except the last.
 */
package com.kwai.theater.component.novel.tag.dialog.presenter

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.kwai.robust.PatchProxy
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.utility.ViewUtils

internal class TagItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (PatchProxy.applyVoidFourRefs(
                outRect,
                view,
                parent,
                state,
                this,
                TagItemDecoration::class.java,
                "1"
            )
        ) {
            return
        }

        val position = parent.getChildAdapterPosition(view)
        val column = position % SPAN_COUNT

        ViewUtils.dip2px(AppEnv.getAppContext(), 12f)
        val space = ViewUtils.dip2px(AppEnv.getAppContext(), 10f)
        // Worked example with space = 30px, so space2 = 20: the left column gets right 20, the
        // middle column gets 10 on each side, and the right column gets left 20, so every gap
        // between columns adds up to 30px.
        val space2 = space * 2 / 3
        when (column) {
            0 -> {
                // 左边项目
                outRect.right = space2
            }

            1 -> {
                // 中间项目
                outRect.left = space - space2
                outRect.right = outRect.left
            }

            2 -> {
                // 右边项目
                outRect.left = space2
            }
        }

        // 设置垂直间距
        val row = position / SPAN_COUNT
        val itemCount = parent.adapter?.itemCount ?: 0
        // Ceiling division: 7 items give 3 rows, so item 6, in row 2, gets no bottom margin.
        val rowCount = itemCount / SPAN_COUNT + (if (itemCount % SPAN_COUNT > 0) 1 else 0)
        if (row < rowCount - 1) {
            // 非最后一行设置底部间距
            outRect.bottom = ViewUtils.dip2px(AppEnv.getAppContext(), 10f)
        }

        if (row == 0) {
            // 第一行设置顶部间距
            outRect.top = ViewUtils.dip2px(AppEnv.getAppContext(), 12f)
        }
    }

    companion object {
        private const val SPAN_COUNT = 3 // 每行3列
    }
}
