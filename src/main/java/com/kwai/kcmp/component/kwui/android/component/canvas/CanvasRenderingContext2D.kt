/*
 * Wraps an Android Canvas in a small drawing API modelled on the HTML canvas 2D context. Draw
 * calls forward to the current Canvas and then call triggerRedraw, which tells redrawCallback that
 * the owner should repaint. State calls (save, restore, rotate, scale, skew, translate, transform,
 * clipPath) change only the Canvas matrix or clip and send no notice, so their effect shows up
 * with the next draw. Canvas work is skipped while canvas is null, and updateCanvas swaps the
 * target so the owner can rebuild its backing Canvas without replacing this object. Most methods
 * first offer the call to PatchProxy and return early when it reports the call handled.
 */
package com.kwai.kcmp.component.kwui.android.component.canvas

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/** CanvasRenderingContext2D - 简化的 Canvas 2D 渲染上下文 */
class CanvasRenderingContext2D(
    private var canvas: Canvas? = null,
    var redrawCallback: CanvasRedrawCallback? = null
) {
    // ========== 图像平滑设置 ==========
    var imageSmoothingEnabled: Boolean = true

    /**
     * Copied from the canvas config when KWUICanvas builds this context; the setter stores the
     * value only when PatchProxy does not take the call.
     */
    var imageSmoothingQuality: String = "low"
        set(value) {
            if (PatchProxy.applyVoidOneRefs(value, this, CanvasRenderingContext2D::class.java, "2")) {
                return
            }
            field = value
        }




    /**
     * Set by KWUICanvas to its view size in pixels, not dp, when the context is created; it stays
     * null before that, and no resize path shown here updates it.
     */
    var width: Int? = null


    var height: Int? = null

    /**
     * The only path by which draw methods notify the owner; with a null callback the drawing still
     * lands on the canvas but nothing is asked to repaint.
     */
    private fun triggerRedraw() {
        if (PatchProxy.applyVoid(this, CanvasRenderingContext2D::class.java, "25")) {
            return
        }

        redrawCallback?.onRedraw()
    }
    fun clearRect(x: Float, y: Float, width: Float, height: Float) {
        if (PatchProxy.isSupport(CanvasRenderingContext2D::class.java) &&
            PatchProxy.applyVoidFourRefs(
                x,
                y,
                width,
                height,
                this,
                CanvasRenderingContext2D::class.java,
                "22"
            )
        ) {
            return
        }

        // The save count is null when there is no canvas, which lets the restore below be skipped
        // in that case.
        val saveCount = canvas?.save()

        canvas?.clipRect(x, y, x + width, y + height)
        // PorterDuff CLEAR sets the pixels inside the clip to fully transparent instead of
        // blending over them, so clearRect(10, 20, 30, 40) erases only the box from (10, 20) to
        // (40, 60).
        canvas?.drawColor(0, PorterDuff.Mode.CLEAR)

        // 只有当之前成功 save 时才进行 restore
        if (saveCount != null) {
            // Restoring to the saved count removes the temporary clip, so later draws are not
            // confined to the cleared box.
            canvas?.restoreToCount(saveCount)
        }
        triggerRedraw()
    }
    fun clipPath(path: Path) {
        if (PatchProxy.applyVoidOneRefs(path, this, CanvasRenderingContext2D::class.java, "14")) {
            return
        }

        // The clip narrows every later draw until a restore that pops back past it, and no redraw
        // is sent because nothing is painted.
        canvas?.clipPath(path)
    }
    fun drawArc(
        paint: Paint,
        rect: RectF,
        startAngle: Float,
        sweepAngle: Float,
        useCenter: Boolean = false
    ) {
        if (PatchProxy.isSupport(CanvasRenderingContext2D::class.java) && PatchProxy.applyVoid(arrayOf<Any?>(paint, rect, startAngle, sweepAngle, useCenter), this, CanvasRenderingContext2D::class.java, "9")) {
            return
        }

        // Angles are in degrees, measured clockwise from the positive x axis; with useCenter true
        // the arc is closed through the centre as a wedge.
        canvas?.drawArc(rect, startAngle, sweepAngle, useCenter, paint)
        triggerRedraw()
    }
    fun drawCircle(paint: Paint, cx: Float, cy: Float, radius: Float) {
        if (PatchProxy.isSupport(CanvasRenderingContext2D::class.java) && PatchProxy.applyVoidFourRefs(paint, cx, cy, radius, this, CanvasRenderingContext2D::class.java, "4")) {
            return
        }

        canvas?.drawCircle(cx, cy, radius, paint)
        triggerRedraw()
    }
    fun drawColor(color: Int?) {
        if (PatchProxy.applyVoidOneRefs(color, this, CanvasRenderingContext2D::class.java, "3")) {
            return
        }

        // A null colour becomes transparent, and because this overload blends over existing pixels
        // it leaves the canvas unchanged instead of clearing it.
        canvas?.drawColor(color ?: Color.TRANSPARENT)
        triggerRedraw()
    }
    fun drawImage(paint: Paint, bitmap: Bitmap, src: Rect, dst: RectF) {
        if (PatchProxy.applyVoidFourRefs(paint, bitmap, src, dst, this, CanvasRenderingContext2D::class.java, "13")) {
            return
        }

        // The src region, in bitmap pixels, is scaled to fill dst, so a 50x50 src drawn into a
        // 100x100 dst doubles in size.
        canvas?.drawBitmap(bitmap, src, dst, paint)
        triggerRedraw()
    }
    fun drawLine(paint: Paint, startX: Float, startY: Float, stopX: Float, stopY: Float) {
        if (PatchProxy.isSupport(CanvasRenderingContext2D::class.java) && PatchProxy.applyVoid(arrayOf<Any?>(paint, startX, startY, stopX, stopY), this, CanvasRenderingContext2D::class.java, "7")) {
            return
        }

        canvas?.drawLine(startX, startY, stopX, stopY, paint)
        triggerRedraw()
    }
    fun drawOval(paint: Paint, oval: RectF) {
        if (PatchProxy.applyVoidTwoRefs(paint, oval, this, CanvasRenderingContext2D::class.java, "6")) {
            return
        }

        canvas?.drawOval(oval, paint)
        triggerRedraw()
    }
    fun drawPath(paint: Paint, path: Path) {
        if (PatchProxy.applyVoidTwoRefs(paint, path, this, CanvasRenderingContext2D::class.java, "11")) {
            return
        }

        canvas?.drawPath(path, paint)
        triggerRedraw()
    }
    fun drawRect(paint: Paint, rect: RectF) {
        if (PatchProxy.applyVoidTwoRefs(paint, rect, this, CanvasRenderingContext2D::class.java, "5")) {
            return
        }

        canvas?.drawRect(rect, paint)
        triggerRedraw()
    }
    fun drawRoundRect(paint: Paint, rect: RectF, rx: Float, ry: Float) {
        if (PatchProxy.isSupport(CanvasRenderingContext2D::class.java) && PatchProxy.applyVoidFourRefs(paint, rect, rx, ry, this, CanvasRenderingContext2D::class.java, "8")) {
            return
        }

        canvas?.drawRoundRect(rect, rx, ry, paint)
        triggerRedraw()
    }
    fun drawText(paint: Paint, text: String, x: Float, y: Float) {
        if (PatchProxy.isSupport(CanvasRenderingContext2D::class.java) && PatchProxy.applyVoidFourRefs(paint, text, x, y, this, CanvasRenderingContext2D::class.java, "12")) {
            return
        }

        // The y value is the text baseline, not the top of the glyphs.
        canvas?.drawText(text, x, y, paint)
        triggerRedraw()
    }
    fun restore() {
        if (PatchProxy.applyVoid(this, CanvasRenderingContext2D::class.java, "20")) {
            return
        }

        // Pops the state pushed by the matching save, undoing any transforms and clips made since
        // then.
        canvas?.restore()
    }
    fun rotate(angle: Float) {
        if (PatchProxy.applyVoidFloat(CanvasRenderingContext2D::class.java, "16", this, angle)) {
            return
        }

        // Degrees, turning about the origin of the current matrix, so translate first to rotate
        // about another point.
        canvas?.rotate(angle)
    }
    fun save() {
        if (PatchProxy.applyVoid(this, CanvasRenderingContext2D::class.java, "19")) {
            return
        }

        canvas?.save()
    }
    fun scale(x: Float, y: Float) {
        if (PatchProxy.applyVoidFloatFloat(CanvasRenderingContext2D::class.java, "17", this, x, y)) {
            return
        }

        canvas?.scale(x, y)
    }
    fun setStyle(paint: Paint, style: Paint.Style) {
        if (PatchProxy.applyVoidTwoRefs(paint, style, this, CanvasRenderingContext2D::class.java, "23")) {
            return
        }

        // Changes only the given Paint, so every later draw that shares this Paint picks up the
        // style.
        paint.style = style
    }
    fun skew(sx: Float, sy: Float) {
        if (PatchProxy.applyVoidFloatFloat(CanvasRenderingContext2D::class.java, "18", this, sx, sy)) {
            return
        }

        canvas?.skew(sx, sy)
    }
    fun toDataURL(type: String, quality: Double): String {
        if (PatchProxy.isSupport(CanvasRenderingContext2D::class.java)) {
            // Any value other than the PatchProxyResult class marker counts as the handled result
            // and is returned as a String.
            val result = PatchProxy.applyTwoRefs(type, quality, this, CanvasRenderingContext2D::class.java, "24")
            if (result != PatchProxyResult::class.java) {
                return result as String
            }
        }

        return "data:$type;base64,..."
    }
    fun transform(
        scaleX: Float,
        skewX: Float,
        skewY: Float,
        scaleY: Float,
        translateX: Float,
        translateY: Float
    ) {
        if (PatchProxy.isSupport(CanvasRenderingContext2D::class.java) && PatchProxy.applyVoid(arrayOf<Any?>(scaleX, skewX, skewY, scaleY, translateX, translateY), this, CanvasRenderingContext2D::class.java, "21")) {
            return
        }
        val matrix = Matrix()
        // The row-major layout gives x' = scaleX*x + skewY*y + translateX and y' = skewX*x +
        // scaleY*y + translateY; for example transform(1, 0, 0.5, 1, 0, 0) maps (0, 10) to (5,
        // 10).
        matrix.setValues(
            floatArrayOf(
                scaleX, skewY, translateX,
                skewX, scaleY, translateY,
                0f, 0f, 1f
            )
        )
         // Concat multiplies onto the current matrix, so repeated calls build on each other until
         // a restore.
         canvas?.concat(matrix)
    }
    fun translate(x: Float, y: Float) {
        if (PatchProxy.applyVoidFloatFloat(CanvasRenderingContext2D::class.java, "15", this, x, y)) {
            return
        }

        canvas?.translate(x, y)
    }

    /**
     * The matrix and clip live on the Canvas object, so after a swap the new Canvas starts with
     * its own state and earlier transforms do not carry over.
     */
    fun updateCanvas(canvas: Canvas?) {
        this.canvas = canvas
    }
}
