/*
 * Spaces a RecyclerView's items with a 20dp gap on the right of every item except the last, so no
 * trailing space follows the final item.
 */
package com.kwai.library.widget.popup.common.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.kwai.robust.PatchProxy
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import com.velbeno.gifshow.util.CommonUtil

@API(level = APIAccessLevel.PUBLIC)
class HorizontalItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (PatchProxy.applyVoidFourRefs(outRect, view, parent, state, this,
                        HorizontalItemDecoration::class.java, "1")) {
            return
        }
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount
        // Despite its name, this value goes into outRect's right edge. With 5 items, positions 0
        // to 3 get 20dp and position 4 gets 0. A null adapter makes itemCount null, which also
        // gives 0.
        val bottom = if (itemCount?.let { position != it - 1 } == true) {
            CommonUtil.dip2px(20f)
        } else {
            0
        }
        outRect.set(0, 0, bottom, 0)
    }
}
