/*
 * Draws a Drawable divider below every RecyclerView item except the last. getItemOffsets reserves
 * a band the height of the drawable's intrinsic height under each non-last item, and onDraw paints
 * the drawable into that band. The intrinsic height sets both the gap and the drawn thickness.
 * Both methods skip the last adapter position, so the offsets and the drawing stay in step.
 */
package com.kwai.library.widget.popup.common.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.kwai.robust.PatchProxy
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import kotlin.math.roundToInt

@API(level = APIAccessLevel.PUBLIC)
class VerticalItemDecoration(drawable: Drawable) : RecyclerView.ItemDecoration() {
    private val mDivider: Drawable = drawable
    /**
     * Scratch rect that is refilled for each child in drawVertical, so drawing does not allocate a
     * Rect per item.
     */
    private val mBounds = Rect()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (PatchProxy.applyVoidFourRefs(outRect, view, parent, state, this, VerticalItemDecoration::class.java, "3")) {
            return
        }
        // With no adapter attached, the method returns without setting outRect.
        val adapter = parent.adapter ?: return
        val pos = parent.getChildLayoutPosition(view)
        if (pos == adapter.itemCount - 1) {
            outRect.set(0, 0, 0, 0)
        } else {
            outRect.set(0, 0, 0, mDivider.intrinsicHeight)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (PatchProxy.applyVoidThreeRefs(canvas, parent, state, this, VerticalItemDecoration::class.java, "1")) {
            return
        }
        // Without a layout manager nothing is drawn.
        if (parent.layoutManager != null) {
            drawVertical(canvas, parent)
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        if (PatchProxy.applyVoidTwoRefs(canvas, parent, this, VerticalItemDecoration::class.java, "2")) {
            return
        }
        canvas.save()
        val left: Int
        val right: Int
        // With clipToPadding, dividers span the padded width and the canvas is clipped to the
        // padded box. Otherwise they span the full width and are not clipped.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(left, parent.paddingTop, right,
                    parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }
        // The loop skips the child at the last adapter position, matching the missing offset on
        // the last item. Every other attached child gets a divider.
        val itemCount = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildLayoutPosition(child) == itemCount - 1) {
                continue
            }
            parent.getDecoratedBoundsWithMargins(child, mBounds)
            // Adding translationY keeps the divider with its item while the item is moving. For
            // example, a bounds bottom of 300 with translationY 12.4 gives a bottom of 312, and
            // with a 2px drawable the top is 310.
            val translationY = child.translationY.roundToInt()
            val bottom = mBounds.bottom + translationY
            val top = bottom - mDivider.intrinsicHeight
            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(canvas)
        }
        // Restoring balances the save above, which drops the padding clip before other drawing.
        canvas.restore()
    }
}
