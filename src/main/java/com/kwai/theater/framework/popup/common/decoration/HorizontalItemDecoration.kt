/*
 * Puts a 19.2 dp right offset, converted to pixels, after each RecyclerView item except the last.
 */
package com.kwai.theater.framework.popup.common.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import com.kwai.theater.utility.ViewUtils

@API(level = APIAccessLevel.PUBLIC)
class HorizontalItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount
        // Worked example: with no adapter, itemCount is null and the space is 0. With 3 items,
        // positions 0 and 1 get the gap and position 2 gets 0.
        val space = if (itemCount == null) 0 else if (adapterPosition != itemCount - 1) ViewUtils.dip2px(
            view.context,
            19.2f
        ) else 0
        outRect.set(0, 0, space, 0)
    }

}
