/*
 * Clips this layout's children to a per-frame mask path. updateFrame stores the frame's mask path
 * and video-box size and calls rebuildClipPath, which crops the path and moves it to the origin,
 * fits the video box into the view's rectangle keeping its aspect ratio, maps the path there and
 * adds strips over the area outside the mask's bounds. dispatchDraw then clips to that path before
 * drawing children. maskScale, fixTopOffsetRate and the auto-scale flag are read only inside
 * rebuildClipPath, so changes to them show only after the next frame update.
 */
package mask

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
import player.mask.MaskResult
import tv.acfun.core.player.mask.model.ResultCode
import size.Size2
import size.SizeF2

@SuppressLint("NewApi")
class MaskView constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    companion object {
        /**
         * Slack, in view-box units, within which clampBounds keeps the mask's own edge instead of
         * the view box edge.
         */
        private const val edgeTolerance = 2f
    }

    /**
     * Together with maskFrame, this is read only by fitMaskToViewBox; while either is null, the
     * mask path is used uncropped.
     */
    private var sourceViewBox: RectF? = null
    private var maskFrame: RectF? = null

    private var frameResult: MaskResult? = null
    /**
     * Non-null makes dispatchDraw clip. It follows the latest frame even when that frame did not
     * succeed.
     */
    private var maskPath: Path? = null
    /**
     * Rebuilt in place by rebuildClipPath and reset only when a path is processed, so otherwise it
     * keeps its previous shape.
     */
    private val clipPath = Path()
    private var maskSize: SizeF2? = null
    /**
     * The mapped clamp bounds from the last rebuild, drawn as the debug border.
     */
    private var maskRect: RectF? = null


    /**
     * When true, dispatchDraw also paints a tinted overlay, the mask border and the frame timings.
     */
    var maskDebug: Boolean = false

    /**
     * A value of 1 leaves the clip rectangle unchanged; see the expansion step in rebuildClipPath.
     */
    var maskScale = 1f

    /**
     * When positive, this is the right end of the right and bottom strips; at 0 they end at the
     * view rectangle's right edge.
     */
    private var clipRight: Float = 0f


    constructor(context: Context) : this(context, null)

    init {
        // ViewGroups skip their own drawing by default.
        setWillNotDraw(false)
    }

    private val maskPaint = Paint().apply {
        color = Color.argb(100, 255, 0, 0)
    }
    private val borderPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 1f
        color = Color.argb(255, 0, 255, 0)
    }

    private val debugTextPaint = Paint().apply {
        strokeWidth = 1f
        textSize = 40f
        color = Color.argb(255, 0, 0, 255)
    }

    /**
     * Fraction of the clip rectangle's height by which it is shifted down; for example, 0.05 on a
     * 600 px rectangle moves it 30 px.
     */
    var fixTopOffsetRate: Float = 0.0f

    /**
     * Crops skiaMask to maskFrame and moves it so the crop's top-left corner becomes the origin.
     * maskFrame is in sourceViewBox coordinates and is first scaled into viewBox coordinates. For
     * example, with a 200-wide sourceViewBox, a 100-wide viewBox and a maskFrame spanning x
     * 20..180, frame becomes 10..90, viewBox is rewritten to 0..80 and the path shifts left by 10.
     * The caller's viewBox is changed in place.
     */
    fun fitMaskToViewBox(skiaMask: Path?, viewBox: RectF?): Path? {
        return if (sourceViewBox == null || maskFrame == null || skiaMask == null || viewBox == null) {
            skiaMask // 输入无效时直接返回原路径
        } else {
            // --- 步骤 1: 创建副本并转换坐标 ---
            // 创建 maskFrame 的深拷贝，避免修改原始特征

            val frame = RectF(maskFrame) // 必须深拷贝
            val output = Path(skiaMask) // 深拷贝

            // 计算相对于 sourceViewBox 的缩放比例
            val matrixMask = Matrix().apply {
                setRectToRect(sourceViewBox, viewBox, Matrix.ScaleToFit.FILL)
            }
            matrixMask.mapRect(frame) // 直接修改副本 frame

            // --- 步骤 2: 裁剪 ---
            val intersectPath = Path().apply {
                addRect(frame, Path.Direction.CW)
            }
            // Parts of the path outside frame are dropped.
            output.op(intersectPath, Path.Op.INTERSECT)

            // --- 步骤 3: 归一化 ---
            // 直接修改传入的 viewBox 对象
            viewBox!!.apply {
                left = 0f
                right = frame.width() // 使用 frame 的新宽度
                top = 0f
                bottom = frame.height()
            }

            // 计算坐标归一化矩阵
            val normalizeMatrix = Matrix().apply {
                // frame and viewBox now have equal size, so this is a pure translation.
                setRectToRect(frame, viewBox, Matrix.ScaleToFit.FILL)
            }
            output.transform(normalizeMatrix)

            output
        }
    }

    fun drawDebugInfo(canvas: Canvas) {
        frameResult?.let { frame ->
            canvas.drawText(
                    "${frame.frameIndex}",
                    30f,
                    50f,
                    debugTextPaint
            )
            canvas.drawText(
                    "${frame.frameTime}",
                    30f,
                    100f,
                    debugTextPaint
            )
            canvas.drawText(
                    "${if (frame.isCached) 0 else frame.costTime}",
                    30f,
                    150f,
                    debugTextPaint
            )
            canvas.drawText(
                    "${
                        if (frame.isCached)
                            System.currentTimeMillis() - frame.startTime - frame.costTime
                        else
                            System.currentTimeMillis() - frame.startTime
                    }",
                    30f,
                    200f,
                    debugTextPaint
            )
            canvas.drawText(
                    "${frame.isCached}",
                    30f,
                    250f,
                    debugTextPaint
            )
        }
    }

    // 根据 maskBounds 和 sourceRect 计算 clipBounds
    fun clampBounds(maskBounds: Path, sourceRect: RectF): RectF {
        val originalMaskRect = RectF()
        maskBounds.computeBounds(originalMaskRect, true)

        // 核心逻辑: 当 sourceRect 与 mask 差距超过 2 像素时, 取 sourceRect 的边; 否则取 mask 的边
        val clipBoundsLeft = if (originalMaskRect.left - sourceRect.left > edgeTolerance) sourceRect.left else originalMaskRect.left
        val clipBoundsTop = if (originalMaskRect.top - sourceRect.top > edgeTolerance) sourceRect.top else originalMaskRect.top
        val clipBoundsRight = if (sourceRect.right - originalMaskRect.right > edgeTolerance) sourceRect.right else originalMaskRect.right
        val clipBoundsBottom = if (sourceRect.bottom - originalMaskRect.bottom > edgeTolerance) sourceRect.bottom else originalMaskRect.bottom

        val clampBounds = RectF(
                clipBoundsLeft,
                clipBoundsTop,
                clipBoundsRight,
                clipBoundsBottom
        )

        return clampBounds
    }

    /**
     * A null frame clears path and size, so clipping stops. A failed frame still supplies path and
     * size but is not kept for the debug text. postInvalidate allows calls from outside the UI
     * thread.
     */
    fun updateFrame(frame: MaskResult?) {
        this.maskPath = frame?.svgMask?.maskPath
        this.maskSize = frame?.svgMask?.videoBox?.let {
            SizeF2(it.width(), it.height())
        }
        this.frameResult = if (frame?.resultCode == ResultCode.SUCCESS) {
            frame
        } else null
        rebuildClipPath()
        postInvalidate()
    }

    /**
     * Clipping before super.dispatchDraw limits both the debug overlay and the children to
     * clipPath.
     */
    public override fun dispatchDraw(canvas: Canvas) {
        maskPath?.let {
            canvas.clipPath(clipPath)
        }
        if (maskDebug) {
            maskRect?.let {
                canvas.drawRect(it, borderPaint)
            }
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
            drawDebugInfo(canvas)
        }
        super.dispatchDraw(canvas)
    }

    fun rebuildClipPath() {
        // Does nothing until both maskSize and maskPath are set.
        maskSize?.let { maskSize ->
            maskPath?.let { path ->
                val viewBox = RectF(0f, 0f, maskSize.width, maskSize.height)
                // 获取处理后的新路径
                val processedPath = fitMaskToViewBox(path, viewBox)
                // 仅在 processedPath 有效时继续
                if (processedPath != null) {
                    // viewBox has already been rewritten by fitMaskToViewBox to the cropped size,
                    // and both processedPath and these bounds are in that space.
                    val clampBounds = clampBounds(processedPath, viewBox)
                    clipPath.reset()

                    val rect = Rect()
                    // Chooses between the visible part of the view and its whole drawing area.
                    if (autoScaleMaskByVisibleRect) {

                        this.getLocalVisibleRect(rect)
                    } else {
                        this.getDrawingRect(rect)
                    }

                    maskPadding?.let { padding ->
                        rect.top += padding.top
                        rect.bottom -= padding.bottom
                        rect.left += padding.left
                        rect.right -= padding.right
                    }


                    // Expands by (maskScale - 1) times the right and bottom coordinates rather
                    // than the width; for example, a rect of 0,0,1000,500 with maskScale 1.1
                    // becomes -100,-50,1100,550.
                    rect.left = (rect.left - rect.right * (maskScale - 1)).toInt()
                    rect.top = (rect.top - rect.bottom * (maskScale - 1)).toInt()
                    rect.right = (rect.right + rect.right * (maskScale - 1)).toInt()
                    rect.bottom = (rect.bottom + rect.bottom * (maskScale - 1)).toInt()

                    //向下修正位置
                    if (fixTopOffsetRate != 0f) {
                        val height = rect.height()
                        rect.top += (height * fixTopOffsetRate).toInt()
                        rect.bottom += (height * fixTopOffsetRate).toInt()
                    }

                    // Stays the identity if the fitted size below is empty, in which case the path
                    // is added unscaled.
                    val matrix = Matrix()
                    // dstRectWidth/dstRectHeight = srcWidth/srcHeight
                    val scaleFit = if (
                        rect.width() * maskSize.height >= rect.height() * maskSize.width
                    ) {
                        // DstAspect >= SrcAspect
                        Size2(
                                (rect.height() * maskSize.width / maskSize.height).toInt(),
                                rect.height()
                        )
                    } else {
                        // DstAspect < SrcAspect
                        Size2(
                                rect.width(),
                                (rect.width() * maskSize.height / maskSize.width).toInt()
                        )
                    }

                    // scaleFit is the largest size with the video box's aspect ratio that fits in
                    // rect. For example, a 1000x500 rect and a 1920x1080 box give 1000*1080 >=
                    // 500*1920, so the width is 500*1920/1080, truncated to 888, and the height is
                    // 500.
                    if (scaleFit.width > 0 && scaleFit.height > 0) {
                        val scaleRect = RectF(0f, 0f, scaleFit.width.toFloat(), scaleFit.height.toFloat())

                        // 根据 rect 和 maskSize 的比例进行 scale
                        matrix.setRectToRect(
                                scaleRect,
                                RectF(rect),
                                Matrix.ScaleToFit.CENTER
                        )

                        // scaleRect becomes the fitted size centred in rect, for example shifted
                        // right by (1000-888)/2 = 56.
                        matrix.mapRect(scaleRect)

                        // 将 viewBox 居中适配到 scaleRect
                        matrix.setRectToRect(
                                viewBox,
                                scaleRect,
                                Matrix.ScaleToFit.CENTER
                        )
                    }
                    // The clamp bounds go through this same final matrix, so the strips line up
                    // with the mapped path.
                    clipPath.addPath(processedPath, matrix)
                    //裁剪出边区域
                    val clipRectF = RectF(clampBounds)
                    matrix.mapRect(clipRectF)
                    val clipRight = if (this.clipRight > 0) this.clipRight else rect.right.toFloat()
                    // Side strips are added only when the mapped bounds fit within the rect's
                    // width. They start at x 0 rather than rect.left and reach down to
                    // rect.bottom.
                    if (clipRectF.width() <= rect.width()) { //左右两边裁剪
                        //左侧出边区域
                        clipPath.addRect(
                                0f,
                                0f,
                                clipRectF.left,
                                rect.bottom.toFloat(),
                                Path.Direction.CW
                        )
                        //右侧出边区域
                        clipPath.addRect(
                                clipRectF.right,
                                0f,
                                clipRight,
                                rect.bottom.toFloat(),
                                Path.Direction.CW
                        )
                    }
                    // Top and bottom strips likewise need the mapped height to fit. They start at
                    // y 0 or end at rect.bottom, and the bottom strip stops at clipRight.
                    if (clipRectF.height() <= rect.height()) { //上下两侧裁剪
                        //上侧出边区域
                        clipPath.addRect(
                                0f,
                                0f,
                                rect.right.toFloat(),
                                clipRectF.top,
                                Path.Direction.CW
                        )
                        //底部出边区域
                        clipPath.addRect(
                                0f,
                                clipRectF.bottom,
                                clipRight,
                                rect.bottom.toFloat(),
                                Path.Direction.CW
                        )
                    }
                    // Kept only for the debug border.
                    maskRect = clipRectF
                }
            }
        }
    }

    /**
     * Inset applied to the rect before scaling; null means no inset.
     */
    private var maskPadding: Rect? = null


    /**
     *
     * true:使用 getLocalVisibleRect
     * false:使用 getDrawingRect
     */
    private var autoScaleMaskByVisibleRect = true

    /**
     * Takes effect at the next rebuildClipPath, that is, the next updateFrame.
     */
    fun setAutoScaleMaskByVisibleRect(autoScale: Boolean) {
        autoScaleMaskByVisibleRect = autoScale
    }
}
