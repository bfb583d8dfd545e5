/*
 * Clips its child views to a path built from a mask path and its size, fitted into the view's
 * visible or drawing rect and widened with filler bands outside the mask box. updatePadding
 * triggers the rebuild: clipMask crops the mask to the video clip area, getBorderFixedMaskViewBox
 * snaps loose edges to the box, and updateMaskScale maps the result into view coordinates.
 * fixRightFillTo and updateVideoClipRect only store values, so they take effect on the next
 * updatePadding. dispatchDraw applies the clip when maskPath is set and draws debug overlays when
 * maskDebug is on.
 */
package com.kwai.theater.component.danmaku.mask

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

import com.kwai.theater.component.danmaku.mask.model.Size
import com.kwai.theater.component.danmaku.mask.model.SizeF

/**
 * 确定mask，先固定右侧，然后固定上下
 */
@SuppressLint("NewApi")
class DanmakuMaskLayout : FrameLayout {
    var maskDebug = false
    /**
     * Fraction of the scaled rect's height by which top and bottom both shift; for example, 0.1 on
     * a height of 240 moves the rect down 24 px.
     */
    var fixTopOffsetRate = 0f
    var maskScale = 1.0f
    var autoScaleMaskByVisibleRect: Boolean = true
    /**
     * A value of 0 or less means the filler bands end at the view rect's right edge.
     */
    private var fixRight = 0f

    private var paddingRect: Rect? = null

    private var maskRect: RectF? = null

    private var maskPath: Path? = null

    private var maskSize: SizeF? = null

    private var videoClipRect: RectF? = null

    private var videoRect: RectF? = null

    /**
     * Reset and rebuilt on each updateMaskScale; dispatchDraw clips to it only while maskPath is
     * non-null.
     */
    private val drawMaskPath = Path()

    private val debugPaint: Paint

    private val debugBorderPaint: Paint


    private val debugTargetPaint: Paint

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : this(context, null)

    init {
        debugPaint = Paint()
        debugPaint.color = Color.argb(100, 255, 0, 0)
        debugBorderPaint = Paint()
        debugBorderPaint.style = Paint.Style.STROKE
        debugBorderPaint.strokeWidth = 1f
        debugBorderPaint.color = Color.argb(255, 0, 255, 0)
        debugTargetPaint = Paint()
        debugTargetPaint.strokeWidth = 1f
        debugTargetPaint.textSize = 40f
        debugTargetPaint.color = Color.argb(255, 0, 0, 255)
        // Clears the will-not-draw flag that ViewGroups set by default.
        setWillNotDraw(false)
    }

    fun updateDanmakuMaskPath() {
    }

    fun fixRightFillTo(fixRight: Float) {
        this.fixRight = fixRight
    }

    fun updatePadding(paddingRect: Rect?) {
        this.paddingRect = paddingRect
        updateMaskScale()
    }

    fun updateVideoClipRect(videoRect: RectF?, videoClipRect: RectF?) {
        this.videoRect = videoRect
        this.videoClipRect = videoClipRect
    }

    /**
     * When all four inputs are present, it maps videoRect onto sourceBox and carries the clip rect
     * into mask coordinates. It then intersects the path with that rect and rewrites sourceBox in
     * place to (0,0,clipW,clipH), moving the path to the origin. For example, with video 1000x500,
     * box 200x100 and clip 100..900, the clip becomes 20..180, the box becomes 160x100, and the
     * path shifts left by 20. With any input missing, the path is returned unchanged.
     */
    private fun clipMask(sourcePath: Path?, sourceBox: RectF?): Path? {
        val videoRectAspect = videoRect
        val videoClipRectAspect = videoClipRect
        if (videoRectAspect != null && videoClipRectAspect != null && sourcePath != null && sourceBox != null) {
            val clipAspect = RectF(videoClipRectAspect)
            val clippedPathAspect = Path(sourcePath)
            val adjustMatrix = Matrix()
            adjustMatrix.setRectToRect(videoRectAspect, sourceBox, Matrix.ScaleToFit.FILL)
            adjustMatrix.mapRect(clipAspect)
            val clipPath = Path()
            clipPath.addRect(clipAspect, Path.Direction.CW)
            clippedPathAspect.op(clipPath, Path.Op.INTERSECT)
            sourceBox.left = 0f
            sourceBox.right = clipAspect.width()
            sourceBox.top = 0f
            sourceBox.bottom = clipAspect.height()
            adjustMatrix.setRectToRect(clipAspect, sourceBox, Matrix.ScaleToFit.FILL)
            clippedPathAspect.transform(adjustMatrix)
            return clippedPathAspect
        }
        return sourcePath
    }

    /**
     * For each side, if the path's bound lies more than MASK_BORDER_FIX_SIZE inside maskBox, the
     * box edge is used; otherwise the path edge is kept. For example, a left bound of 5 becomes 0,
     * while a left bound of 1 stays 1.
     */
    private fun getBorderFixedMaskViewBox(fixedMaskPath: Path, maskBox: RectF): RectF {
        var maskBoxBound = RectF()
        fixedMaskPath.computeBounds(maskBoxBound, true)
        // 如果当前mask左边界超出maskbox两个像素以上，表明当前有两个像素没有覆盖，需要根据maskbox边界再次剪切
        val maskLeft = if (maskBoxBound.left - maskBox.left > MASK_BORDER_FIX_SIZE) {
            maskBox.left
        } else {
            maskBoxBound.left
        }
        val maskTop = if (maskBoxBound.top - maskBox.top > MASK_BORDER_FIX_SIZE) {
            maskBox.top
        } else {
            maskBoxBound.top
        }
        val maskRight = if (maskBox.right - maskBoxBound.right > MASK_BORDER_FIX_SIZE) {
            maskBox.right
        } else {
            maskBoxBound.right
        }
        val maskBottom = if (maskBox.bottom - maskBoxBound.bottom > MASK_BORDER_FIX_SIZE) {
            maskBox.bottom
        } else {
            maskBoxBound.bottom
        }
        return RectF(maskLeft, maskTop, maskRight, maskBottom)
    }

    private fun updateMaskScale() {
        val videoSize = maskSize ?: return
        val maskP = maskPath ?: return
        val maskBox = RectF(0f, 0f, videoSize.width, videoSize.height)
        // maskBox may be rewritten here to the clipped size, and all later mapping uses that
        // rewritten box.
        val fixedMaskPath = clipMask(maskP, maskBox) ?: return
        val borderFixedMaskBox = getBorderFixedMaskViewBox(fixedMaskPath, maskBox)
        drawMaskPath.reset()
        val viewRect = Rect()
        if (autoScaleMaskByVisibleRect) {
            getLocalVisibleRect(viewRect)
        } else {
            getDrawingRect(viewRect)
        }
        val paddingRect = paddingRect
        if (paddingRect != null) {
            viewRect.top += paddingRect.top
            viewRect.bottom -= paddingRect.bottom
            viewRect.left += paddingRect.left
            viewRect.right -= paddingRect.right
        }
        // Grows the rect using its right and bottom coordinates, not its width. For example,
        // (0,0,100,200) with a scale of 1.1 becomes (-10,-20,110,220), and a scale of 1 leaves it
        // unchanged.
        viewRect.left = (viewRect.left.toFloat() - viewRect.right.toFloat() * (maskScale - 1)).toInt()
        viewRect.top =
            (viewRect.top.toFloat() - viewRect.bottom.toFloat() * (maskScale - 1)).toInt()
        viewRect.right =
            (viewRect.right.toFloat() + viewRect.right.toFloat() * (maskScale - 1)).toInt()
        viewRect.bottom =
            (viewRect.bottom.toFloat() + viewRect.bottom.toFloat() * (maskScale - 1)).toInt()

        if (fixTopOffsetRate != 0f) {
            val viewHeight = viewRect.height()
            viewRect.top += (fixTopOffsetRate * viewHeight).toInt()
            viewRect.bottom += (fixTopOffsetRate * viewHeight).toInt()
        }
        val maskViewMatrix = Matrix()
        // Largest size with the mask's aspect ratio that fits the rect. For example, a 1000x500
        // view and a 400x400 mask pass the width test and give 500x500.
        val videoSafeRect =
            if (viewRect.width() * videoSize.height >= viewRect.height() * videoSize.width) {
                Size(
                    (viewRect.height() * videoSize.width / videoSize.height).toInt(),
                    viewRect.height()
                )
            } else {
                Size(
                    viewRect.width(),
                    (viewRect.width() * videoSize.height / videoSize.width).toInt()
                )
            }
        // The safe box is centered in viewRect, and the mask box is then fitted into it. If either
        // side is 0, the matrix stays identity.
        if (videoSafeRect.width > 0 && videoSafeRect.height > 0) {
            val videoBox =
                RectF(0f, 0f, videoSafeRect.width.toFloat(), videoSafeRect.height.toFloat())
            maskViewMatrix.setRectToRect(videoBox, RectF(viewRect), Matrix.ScaleToFit.CENTER)
            maskViewMatrix.mapRect(videoBox)
            maskViewMatrix.setRectToRect(maskBox, videoBox, Matrix.ScaleToFit.CENTER)
        }
        drawMaskPath.addPath(fixedMaskPath, maskViewMatrix)
        val maskViewBox = RectF(borderFixedMaskBox)
        maskViewMatrix.mapRect(maskViewBox)

        // 右侧填充边界：未设置 fixRight 时使用绘制区域右边界
        val fillRight = if (fixRight > 0) {
            fixRight
        } else {
            viewRect.right.toFloat()
        }
        // The side bands are added only when the mapped box fits the rect's width; they span from
        // x=0 to the box's left edge and from its right edge to fillRight, down to
        // viewRect.bottom.
        if (maskViewBox.width() <= viewRect.width()) {
            drawMaskPath.addRect(
                0f,
                0f,
                maskViewBox.left,
                viewRect.bottom.toFloat(),
                Path.Direction.CW
            )
            drawMaskPath.addRect(
                maskViewBox.right,
                0f,
                fillRight,
                viewRect.bottom.toFloat(),
                Path.Direction.CW
            )
        }
        // The top and bottom bands are added under the same rule for height and always reach
        // fillRight.
        if (maskViewBox.height() <= viewRect.height()) {
            drawMaskPath.addRect(
                0f,
                0f,
                fillRight,
                maskViewBox.top,
                Path.Direction.CW
            )
            drawMaskPath.addRect(
                0f,
                maskViewBox.bottom,
                fillRight,
                viewRect.bottom.toFloat(),
                Path.Direction.CW
            )
        }
        maskRect = maskViewBox
    }

    /**
     * The clip is set before children are drawn, so children and debug overlays are all clipped;
     * the debug layers are drawn beneath the children.
     */
    override fun dispatchDraw(canvas: Canvas) {
        if (maskPath != null) {
            canvas.clipPath(drawMaskPath)
        }
        if (maskDebug) {
            val maskRect = maskRect
            if (maskRect != null) {
                canvas.drawRect(maskRect, debugBorderPaint)
            }
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), debugPaint)
            drawDebugInfo(canvas)
        }
        super.dispatchDraw(canvas)
    }

    private fun drawDebugInfo(canvas: Canvas) {
    }

    companion object {
        /**
         * Gap in pixels beyond which a mask edge is snapped to the mask box edge.
         */
        private const val MASK_BORDER_FIX_SIZE = 2f
    }
}
