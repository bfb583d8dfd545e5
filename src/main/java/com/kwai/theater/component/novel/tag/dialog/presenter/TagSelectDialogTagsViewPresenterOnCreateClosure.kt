/*
 * Sets item offsets for a three-column tag grid: the adapter position gives each item's column and
 * row, horizontal gaps are split so every column loses equal width, row 0 gets a top gap, and all
 * rows except the last get a bottom gap.
 */
package com.kwai.theater.component.novel.tag.dialog.presenter

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.kwai.robust.PatchProxy
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.utility.ViewUtils

// Three-column grid spacing for the tag list
class TagSelectDialogTagsViewPresenterOnCreateClosure : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // When the patch proxy reports the call as handled, the offsets are left untouched.
        if (PatchProxy.applyVoidFourRefs(outRect, view, parent, state, this, TagSelectDialogTagsViewPresenterOnCreateClosure::class.java, "1")) {
            return
        }
        val itemPosition = parent.getChildAdapterPosition(view)
        // 当前在一行中的第几个
        val lineIndex = itemPosition % 3
        val tabLRPadding = ViewUtils.dip2px(AppEnv.getAppContext(), 12f)
        val interval = ViewUtils.dip2px(AppEnv.getAppContext(), 10f)
        // If interval is 30px, this is 20: the side columns give up 20px and the middle gives up
        // 10px per side, so all three columns lose 20px.
        val itemSpaceHorizon = interval * 2 / 3
        when (lineIndex) {
            0 -> { //左侧
                outRect.right = itemSpaceHorizon - 0

            }
            1 -> { //中间
                outRect.right = interval - itemSpaceHorizon
                outRect.left = outRect.right
            }
            2 -> { //右侧
                outRect.left = itemSpaceHorizon - 0
            }
        }
        // 行数
        val lineCount = itemPosition / 3
        val adapter = parent.adapter
        val itemCount = adapter?.itemCount ?: 0
        // Rounds up, so 7 items give 3 rows, and only rows 0 and 1 get a bottom gap.
        val allLineCount =
            (itemCount) / 3 + (if (itemCount % 3 > 0) 1 else 0)
        if (lineCount < allLineCount - 1) {
            //最底部一行，不需要设置底部距离
            outRect.bottom = ViewUtils.dip2px(AppEnv.getAppContext(), 10f)
        }
        if (lineCount == 0) {
            // 第1行
            outRect.top = ViewUtils.dip2px(AppEnv.getAppContext(), 12f)
        }
    }
}
