/*
 * Adds itemSpace pixels of gap to the right of each RecyclerView item, including the last one,
 * while the left, top and bottom offsets stay unset.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.kwai.robust.PatchProxy

class SideViewItemDecoration(private val itemSpace: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (PatchProxy.applyVoidFourRefs(outRect, view, parent, state, this, SideViewItemDecoration::class.java, "1")) {
            return
        }
        outRect.right = itemSpace
    }
}
