/*
 * A frame layout that can clip its children to a path and, when maskDebug is on, paints a
 * translucent red fill and a green rectangle outline beneath them. dispatchDraw applies the clip
 * first, so whenever maskPath is set, the debug drawing and the children are all confined to
 * clipPath.
 */
package com.kwai.theater.component.slide.detail.danmaku.mask

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

@SuppressLint("NewApi")
class DanmakuMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Read only as a switch: a non-null value makes dispatchDraw clip to clipPath, and its own
     * geometry is not used here.
     */
    private var maskPath: Path? = null

    /**
     * Allocated once and reused as the clip shape on every draw.
     */
    private val clipPath = Path()

    var autoScaleMaskByVisibleRect: Boolean = true

    var fixTopOffsetRate: Float = 0f
    var maskScale: Float = 1f

    private var debugRect: RectF? = null
    var maskDebug: Boolean = false
    private val maskPaint: Paint
    private val borderPaint: Paint
    private val textPaint: Paint

    init {
        // 关闭 willNotDraw，使视图执行自身绘制
        setWillNotDraw(false);

        // Alpha 100 of 255 keeps the red fill roughly 39% opaque.
        maskPaint = Paint().apply {
            color = Color.argb(100, 255, 0, 0)
        }
        borderPaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = 1f
            color = Color.argb(255, 0, 255, 0)
        }
        textPaint = Paint().apply {
            strokeWidth = 1f
            textSize = 40f
            color = Color.argb(255, 0, 0, 255)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Clipping before any drawing means the debug fill, the outline and the children are all
        // cut to the same shape.
        maskPath?.let { canvas.clipPath(clipPath) }
        if (maskDebug) {
            // Drawn before the fill, so the 1px green outline ends up under the translucent red.
            debugRect?.let { canvas.drawRect(it, borderPaint) }
            // 1. 绘制整体红色遮罩
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
            // 2. 绘制调试信息
            drawDebugInfo(canvas)
        }
        // Called last, so children paint over the debug fill and outline rather than beneath them.
        super.dispatchDraw(canvas)
    }

    private fun drawDebugInfo(canvas: Canvas) {
    }

    companion object
}
