package com.kwai.theater.framework.popup.common.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import kotlin.math.roundToInt

@API(level = APIAccessLevel.PUBLIC)
class VerticalItemDecoration(drawable: Drawable) : RecyclerView.ItemDecoration() {
    private val mDivider = drawable

    private val mBounds = Rect()

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        var left = 0
        var right: Int = parent.width
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        }
        // 最后一个Item下方不绘制分割线
        val itemCount = parent.adapter?.itemCount ?: 0
        for (i in 0..<parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildLayoutPosition(child) == itemCount - 1) {
                continue
            }
            parent.getDecoratedBoundsWithMargins(child, mBounds)
            // Translation is added so the divider follows a child while it is being animated.
            val bottom = mBounds.bottom + child.translationY.roundToInt()
            // The divider is drawn inside the bottom of the decorated bounds, i.e. in the space
            // reserved by getItemOffsets.
            val top = bottom - mDivider.intrinsicHeight
            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(canvas)
        }
        canvas.restore()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapter = parent.adapter ?: return
        val childLayoutPosition = parent.getChildLayoutPosition(view)
        // Layout position is compared with the adapter count, so only the true last item gets no
        // space; drawVertical skips the same item.
        if (childLayoutPosition == adapter.itemCount - 1) {
            outRect.set(0, 0, 0, 0)
        } else {
            outRect.set(0, 0, 0, mDivider.intrinsicHeight)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null) {
            return
        }
        drawVertical(canvas, parent)
    }
}
