/*
 * Clips a RecyclerView's drawing to a rectangle with rounded corners. The top radius applies to
 * both top corners and the bottom radius to both bottom corners. The rectangle and path are built
 * from the measured size inside a global-layout callback. onDraw then applies them as a clip on
 * every frame.
 */
package com.kwai.library.widget.popup.sheet

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF

import androidx.recyclerview.widget.RecyclerView

import com.kwai.library.widget.popup.common.WidgetUtils
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

/**
 * 滚动 recyclerView 圆角背景
 *
 * @param recyclerView 指定 RecyclerView
 * @param mTopCornerRadius 顶端圆角
 * @param mBottomCornerRadius 底部圆角
 */
@API(level = APIAccessLevel.PUBLIC)
class CornerRadiusDecoration(
    val recyclerView: RecyclerView,
    private val mTopCornerRadius: Float = 0F,
    private val mBottomCornerRadius: Float = 0F
) : RecyclerView.ItemDecoration() {
    /**
     * Until the layout callback runs, this rectangle is empty, so clipping to it lets nothing
     * through.
     */
    private var mRectF: RectF = RectF()
    private var mPath: Path = Path()

    init {
        WidgetUtils.runOnViewGlobalLayout(recyclerView, object : Runnable {
            override fun run() {
                mRectF.set(0F, 0F, recyclerView.measuredWidth.toFloat(), recyclerView.measuredHeight.toFloat())
                mPath.reset()
                // addRoundRect takes x/y radius pairs for the top-left, top-right, bottom-right
                // and bottom-left corners, so the first four values round the top edge.
                mPath.addRoundRect(
                    mRectF,
                    floatArrayOf(
                        mTopCornerRadius, mTopCornerRadius,
                        mTopCornerRadius, mTopCornerRadius,
                        mBottomCornerRadius, mBottomCornerRadius,
                        mBottomCornerRadius, mBottomCornerRadius
                    ),
                    Path.Direction.CCW
                )
            }
        })
    }

    override fun onDraw(canvas: Canvas, view: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, view, state)
        // The clip is not saved and restored here. The item views the RecyclerView draws
        // afterwards on this canvas are therefore cut to the rounded shape too.
        canvas.clipRect(mRectF)
        canvas.clipPath(mPath)
    }
}
