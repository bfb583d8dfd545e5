/*
 * Clips child drawing, such as danmaku, to a mask shape fitted into this view. updateMaskScale
 * builds drawMaskPath: clipMask crops the source path to the video clip area,
 * getBorderFixedMaskViewBox snaps its bounds to the viewport edges, and the visible or drawing
 * rect is padded, scaled and offset. The path is then centre-fitted into that rect, and bands
 * outside the fitted box are added. dispatchDraw clips the canvas to drawMaskPath before children
 * draw. updateVideoClipRect only stores rects, which take effect at the next updatePadding.
 */
package com.kwai.theater.component.slide.detail.danmaku.mask

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import android.util.Size
import android.util.SizeF

@SuppressLint("NewApi")
class DanmakuMaskLayout : FrameLayout {
    companion object {
        /**
         * Tolerance in pixels: a mask edge within 2 of the viewport edge keeps its own position,
         * and one farther in snaps out to the viewport edge.
         */
        private const val MASK_BORDER_FIX_SIZE = 2f
    }

    /**
     * When true the target area is the part of this view visible on screen; when false it is the
     * whole drawing rect.
     */
    var autoScaleMaskByVisibleRect = true

    // 是否在调试模式
    var maskDebug = false

    private var maskSize: SizeF? = null
    /**
     * Fraction of the target height by which the target area is shifted down; negative values
     * shift it up.
     */
    var fixTopOffsetRate = 0f

    /**
     * Grows the target area; 1 leaves it unchanged, and 1.1 on 0,0,1000,2000 gives
     * -100,-200,1100,2200.
     */
    var maskScale = 1f

    private var maskPath: Path? = null
    private var maskRect: RectF? = null
    private val drawMaskPath = Path()

    private var videoRect: RectF? = null
    private var videoClipRect: RectF? = null

    /**
     * Right end of the filled bands when positive; zero or less falls back to the target area's
     * right edge.
     */
    private var fixRight: Float = 0f

    private var paddingRect: Rect? = null

    private val debugPaint = Paint().apply {
        color = Color.argb(100, 255, 0, 0)
    }
    private val debugBorderPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 1f
        color = Color.argb(255, 0, 255, 0)
    }
    private val debugTargetPaint = Paint().apply {
        strokeWidth = 1f
        textSize = 40f
        color = Color.argb(255, 0, 0, 255)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setWillNotDraw(false)
    }

    /**
     * Returns source unchanged if any rect is missing. Otherwise it maps videoClipRect from
     * videoRect space into target space and intersects the path with it. It then rewrites target
     * in place to the clip's size at the origin and moves the path there. For example, videoRect
     * 0,0,100,100, target 0,0,200,200 and clip 25,0,75,100 map the clip to 50,0,150,200, so target
     * becomes 0,0,100,200 and the path shifts left by 50.
     */
    private fun clipMask(
        source: Path?,
        target: RectF?
    ): Path? {
        if (videoRect == null || videoClipRect == null || source == null || target == null) {
            return source
        }
        val tmpVideoRect = RectF(videoClipRect!!)
        val newPath = Path(source)
        val matrix = Matrix()
        matrix.setRectToRect(videoRect, target, Matrix.ScaleToFit.FILL)
        matrix.mapRect(tmpVideoRect)

        val clipPath = Path()
        clipPath.addRect(tmpVideoRect, Path.Direction.CW)
        // 用视频裁剪区域裁剪 mask 路径
        newPath.op(clipPath, Path.Op.INTERSECT)

        // 转换到 0,0的起始点
        target.left = 0f
        target.right = tmpVideoRect.width()

        target.top = 0f
        target.bottom = tmpVideoRect.height()

        matrix.setRectToRect(tmpVideoRect, target, Matrix.ScaleToFit.FILL)
        newPath.transform(matrix)
        return newPath
    }

    // mask 边界与视口边界相差超过 MASK_BORDER_FIX_SIZE 时取视口边界，否则取 mask 边界
    private fun getBorderFixedMaskViewBox(maskPath: Path, outRectF: RectF): RectF {
        val maskRectF = RectF()
        maskPath.computeBounds(maskRectF, true)
        // Example: bounds left 5 against viewport left 0 differ by 5, which is more than 2, so 0
        // is used; a bounds left of 1 stays 1.
        val correctFLeft = when {
            maskRectF.left.minus(outRectF.left) > MASK_BORDER_FIX_SIZE -> outRectF.left
            else -> maskRectF.left
        }

        val correctTop = when {
            maskRectF.top.minus(outRectF.top) >
                MASK_BORDER_FIX_SIZE -> outRectF.top
            else -> maskRectF.top
        }
        val correctFRight = when {
            outRectF.right.minus(maskRectF.right) > MASK_BORDER_FIX_SIZE -> outRectF.right
            else -> maskRectF.right
        }

        val correctBottom = when {
            outRectF.bottom.minus(maskRectF.bottom) > MASK_BORDER_FIX_SIZE -> outRectF.bottom
            else -> maskRectF.bottom
        }

        return RectF(correctFLeft, correctTop, correctFRight, correctBottom)
    }

    private fun updateMaskScale() {
        // Nothing is rebuilt until both mask size and source path exist; rect is the mask's own
        // space, and clipMask may resize it.
        val tmpMaskSize = maskSize ?: return
        val tmpMaskPath = maskPath ?: return
        val rect = RectF(0f, 0f, tmpMaskSize.width, tmpMaskSize.height)
        val maskPath = clipMask(tmpMaskPath, rect) ?: return
        // 当前 mask 绘制的真实区域
        val maskRectF = getBorderFixedMaskViewBox(maskPath, rect)
        drawMaskPath.reset()
        val maskRect = Rect()
        if (autoScaleMaskByVisibleRect) {
            getLocalVisibleRect(maskRect)
        } else {
            getDrawingRect(maskRect)
        }

        paddingRect?.let {
            maskRect.top += it.top
            maskRect.bottom -= it.bottom
            maskRect.left += it.left
            maskRect.right -= it.right
        }

        maskRect.left = (maskRect.left - (maskScale - 1) * maskRect.right).toInt()
        maskRect.top = (maskRect.top - (maskScale - 1) * maskRect.bottom).toInt()
        maskRect.right = (maskRect.right + (maskScale - 1) * maskRect.right).toInt()
        maskRect.bottom = (maskRect.bottom + (maskScale - 1) * maskRect.bottom).toInt()

        if (fixTopOffsetRate != 0f) {
            // 按高度比例整体上下偏移
            val height = maskRect.height()
            // A height of 1000 with rate 0.1 moves both edges down by 100.
            maskRect.top += (height * fixTopOffsetRate).toInt()
            maskRect.bottom += (height * fixTopOffsetRate).toInt()
        }
        val matrix = Matrix()
        // Fits the mask aspect ratio inside the target area: a 1080x1920 area with a 100x200 mask
        // gives 216000 >= 192000, so height limits and the size is 960x1920.
        val scaleMaskRect = if (maskRect.width() * tmpMaskSize.height >= maskRect.height() * tmpMaskSize.width) {
            Size(
                (maskRect.height() * tmpMaskSize.width / tmpMaskSize.height).toInt(),
                maskRect.height()
            )
        } else {
            Size(
                maskRect.width(), (maskRect.width() * tmpMaskSize.height / tmpMaskSize.width).toInt()
            )
        }
        // With a zero-sized fit the matrix stays identity, so the path is added unscaled.
        if (scaleMaskRect.width > 0 && scaleMaskRect.height > 0) {
            // 生成一个填充后的矩形
            val targetRect = RectF(
                0f, 0f, scaleMaskRect.width.toFloat(),
                scaleMaskRect.height.toFloat()
            )
            matrix.setRectToRect(targetRect, RectF(maskRect), Matrix.ScaleToFit.CENTER)
            matrix.mapRect(targetRect)
            // targetRect 为适配 maskRect 后居中的内容区域
            // 将 mask 视口映射到该内容区域
            matrix.setRectToRect(rect, targetRect, Matrix.ScaleToFit.CENTER)
        }
        drawMaskPath.addPath(maskPath, matrix)
        // drawing is the snapped mask box in view space; the bands added around it open the rest
        // of the target area for drawing.
        val drawing = RectF(maskRectF)
        matrix.mapRect(drawing)
        // 右侧填充边界，未设置时取 maskRect.right
        val fixRight = when {
            this.fixRight > 0 -> this.fixRight
            else -> maskRect.right.toFloat()
        }
        if (drawing.width() <= maskRect.width()) {
            // 宽度不足时左右补齐
            drawMaskPath.addRect(
                0f, 0f,
                drawing.left, maskRect.bottom.toFloat(), Path.Direction.CW
            )
            drawMaskPath.addRect(
                drawing.right, 0f,
                fixRight, maskRect.bottom.toFloat(), Path.Direction.CW
            )
        }
        // Top and bottom bands do the same vertically, both up to fixRight.
        if (drawing.height() <= maskRect.height()) {
            drawMaskPath.addRect(
                0f, 0f,
                fixRight, drawing.top, Path.Direction.CW
            )
            drawMaskPath.addRect(
                0f, drawing.bottom,
                fixRight, maskRect.bottom.toFloat(), Path.Direction.CW
            )
        }
        // Kept for the debug border drawn in dispatchDraw.
        this.maskRect = drawing
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (maskPath != null) {
            // Clipping before super.dispatchDraw means children and the debug overlay draw only
            // inside drawMaskPath.
            canvas.clipPath(drawMaskPath)
        }
        if (maskDebug) {
            maskRect?.let {
                canvas.drawRect(it, debugBorderPaint)
            }
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), debugPaint)
            drawDebugInfo(canvas)
        }
        super.dispatchDraw(canvas)
    }

    fun updateDanmakuMaskPath() {
    }

    fun fixRightFillTo(right: Float) {
        fixRight = right
    }

    fun updatePadding(paddingRect: Rect?) {
        this.paddingRect = paddingRect
        // A padding change rebuilds the mask at once, which also picks up rects stored by
        // updateVideoClipRect.
        updateMaskScale()
    }

    fun updateVideoClipRect(videoRect: RectF?, videoClipRect: RectF?) {
        this.videoRect = videoRect
        this.videoClipRect = videoClipRect
    }

    private fun drawDebugInfo(canvas: Canvas) {
    }
}
