/*
 * Wraps one android.graphics.Paint and turns canvas-style drawing settings into its fields. String
 * colors are parsed through ColorUtil, while integer cap, join and blend codes and alignment
 * strings are mapped through CanvasUtils. Gradients and dash effects are installed as the shader
 * and path effect. Each setter overwrites only its own paint field, so a linear and a radial
 * gradient replace each other rather than combine. measureText reports width, line height and
 * baseline offset in dp, and reset restores anti-aliasing and dp-based defaults.
 */
package com.kwai.kcmp.component.kwui.android.component.canvas

import android.content.Context
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.Typeface
import com.kwai.kcmp.component.kwui.android.utils.CanvasUtils
import com.kwai.kcmp.component.kwui.android.utils.ColorUtil
import com.kwai.kcmp.component.kwui.android.utils.SizeUtil
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.util.HashMap

/**
 * 画笔管理器
 */
class KWUIPaint(val context: Context) {

    // 默认常量
    private val DEFAULT_TEXT_SIZE_DP = 12f
    /**
     * Both defaults are in dp and are turned into pixels only inside reset, so their pixel values
     * depend on screen density.
     */
    private val DEFAULT_STROKE_WIDTH_DP = 1f

    /**
     * The one paint that every setter changes; settings carry over between calls until reset, and
     * callers can draw with it directly.
     */
    val paint: Paint = Paint()

    /**
     * 设置画笔颜色
     */
    fun setColor(color: String) {
        if (PatchProxy.applyVoidOneRefs(color, this, KWUIPaint::class.java, "1")) {
            return
        }
        paint.color = ColorUtil.parseColor(color)
    }

    /**
     * 设置透明度
     */
    fun setAlpha(alpha: Float) {
        if (PatchProxy.applyVoidFloat(KWUIPaint::class.java, "2", this, alpha)) {
            return
        }
        // Alpha is expected in 0..1 and scaled to 0..255 with truncation, e.g. 0.5 gives 127. A
        // later setColor overwrites this alpha with the color's own.
        paint.alpha = (alpha * 255).toInt()
    }

    /**
     * 设置线宽
     */
    fun setStrokeWidth(width: Float) {
        if (PatchProxy.applyVoidFloat(KWUIPaint::class.java, "3", this, width)) {
            return
        }
        // The width is used as pixels here, unlike the default in reset, which is converted from
        // dp.
        paint.strokeWidth = width
    }

    /**
     * 设置绘画样式
     */
    fun setStyle(style: Paint.Style) {
        if (PatchProxy.applyVoidOneRefs(style, this, KWUIPaint::class.java, "4")) {
            return
        }
        paint.style = style
    }

    /**
     * 设置线头样式
     */
    fun setStrokeCap(cap: Int) {
        if (PatchProxy.applyVoidInt(KWUIPaint::class.java, "5", this, cap)) {
            return
        }
        paint.strokeCap = CanvasUtils.intToPaintCap(cap)
    }

    /**
     * 设置线条连接样式
     */
    fun setStrokeJoin(join: Int) {
        if (PatchProxy.applyVoidInt(KWUIPaint::class.java, "6", this, join)) {
            return
        }
        paint.strokeJoin = CanvasUtils.intToPaintJoin(join)
    }

    /**
     * 设置斜接限制
     */
    fun setStrokeMiter(miter: Float) {
        if (PatchProxy.applyVoidFloat(KWUIPaint::class.java, "7", this, miter)) {
            return
        }
        paint.strokeMiter = miter
    }

    /**
     * 设置字体大小
     */
    fun setTextSize(size: Float) {
        if (PatchProxy.applyVoidFloat(KWUIPaint::class.java, "8", this, size)) {
            return
        }
        paint.textSize = size
    }

    /**
     * 设置字体族
     */
    fun setFontFamily(typeface: Typeface) {
        if (PatchProxy.applyVoidOneRefs(typeface, this, KWUIPaint::class.java, "9")) {
            return
        }
        paint.typeface = typeface
    }

    /**
     * 设置粗体文本
     */
    fun setBoldText(enabled: Boolean) {
        if (PatchProxy.applyVoidBoolean(KWUIPaint::class.java, "10", this, enabled)) {
            return
        }
        paint.isFakeBoldText = enabled
    }

    /**
     * 设置删除线
     */
    fun setStrikeThruText(enabled: Boolean) {
        if (PatchProxy.applyVoidBoolean(KWUIPaint::class.java, "11", this, enabled)) {
            return
        }
        paint.isStrikeThruText = enabled
    }

    /**
     * 设置下划线
     */
    fun setUnderlineText(enabled: Boolean) {
        if (PatchProxy.applyVoidBoolean(KWUIPaint::class.java, "12", this, enabled)) {
            return
        }
        paint.isUnderlineText = enabled
    }

    /**
     * 设置字符间距
     */
    fun setLetterSpacing(spacing: Float) {
        if (PatchProxy.applyVoidFloat(KWUIPaint::class.java, "14", this, spacing)) {
            return
        }
        // Android measures letter spacing in ems, so the value is a fraction of the text size, not
        // pixels.
        paint.letterSpacing = spacing
    }

    /**
     * 设置文本水平倾斜
     */
    fun setTextSkewX(skewX: Float) {
        if (PatchProxy.applyVoidFloat(KWUIPaint::class.java, "13", this, skewX)) {
            return
        }
        paint.textSkewX = skewX
    }

    /**
     * 设置文本对齐方式
     */
    fun setTextAlign(align: String) {
        if (PatchProxy.applyVoidOneRefs(align, this, KWUIPaint::class.java, "15")) {
            return
        }
        paint.textAlign = CanvasUtils.stringToAlign(align)
    }

    /**
     * 设置Porter-Duff模式
     */
    fun setPorterDuffMode(value: Int) {
        if (PatchProxy.applyVoidInt(KWUIPaint::class.java, "16", this, value)) {
            return
        }
        // When the code maps to null, the xfermode is cleared and the paint falls back to its
        // default compositing.
        val mode = CanvasUtils.intToPorterDuffMode(value)
        if (mode != null) {
            paint.xfermode = PorterDuffXfermode(mode)
        } else {
            paint.xfermode = null
        }
    }

    /**
     * 设置虚线
     */
    fun setLineDash(effect: DashPathEffect?) {
        if (PatchProxy.applyVoidOneRefs(effect, this, KWUIPaint::class.java, "17")) {
            return
        }
        // A null argument removes the dash, the same as clearLineDash.
        paint.pathEffect = effect
    }

    /**
     * 设置渐变
     */
    fun setLinearGradient(linearGradient: LinearGradient) {
        if (PatchProxy.applyVoidOneRefs(linearGradient, this, KWUIPaint::class.java, "19")) {
            return
        }
        // While a shader is set it supplies the colors drawn instead of the paint color, until
        // clearGradient sets it back to null.
        paint.shader = linearGradient
    }

    /**
     * 设置渐变
     */
    fun setRadialGradient(radialGradient: RadialGradient) {
        if (PatchProxy.applyVoidOneRefs(radialGradient, this, KWUIPaint::class.java, "20")) {
            return
        }
        paint.shader = radialGradient
    }

    fun clearGradient() {
        if (PatchProxy.applyVoid(this, KWUIPaint::class.java, "21")) {
            return
        }
        paint.shader = null
    }

    /**
     * 清除虚线效果
     */
    fun clearLineDash() {
        if (PatchProxy.applyVoid(this, KWUIPaint::class.java, "18")) {
            return
        }
        paint.pathEffect = null
    }

    /**
     * 设置阴影效果
     */
    fun setShadowLayer(radius: Float, dx: Float, dy: Float, color: Int) {
        // Unlike the other setters, this one checks PatchProxy.isSupport first and passes all four
        // arguments, including the color, as references.
        if (PatchProxy.isSupport(KWUIPaint::class.java)
            && PatchProxy.applyVoidFourRefs(radius, dx, dy, color, this, KWUIPaint::class.java, "22")
        ) {
            return
        }
        paint.setShadowLayer(radius, dx, dy, color)
    }

    /**
     * 清除阴影效果
     */
    fun clearShadowLayer() {
        if (PatchProxy.applyVoid(this, KWUIPaint::class.java, "23")) {
            return
        }
        paint.clearShadowLayer()
    }

    /**
     * 测量文本尺寸
     */
    fun measureText(text: String?): Map<*, *> {
        val patchResult = PatchProxy.applyOneRefs(text, this, KWUIPaint::class.java, "24")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Map<*, *>
        }

        val result = HashMap<String?, Float?>()
        val width = paint.measureText(text)
        val metrics = paint.fontMetrics
        var height = 0f
        var baseLineY = 0f
        if (metrics != null) {
            // Ascent is negative above the baseline, so absolute values are added. For example,
            // leading 0, ascent -11.1 and descent 2.9 give baseLineY 11.1 and height 14 px before
            // conversion.
            baseLineY = Math.abs(metrics.leading) + Math.abs(metrics.ascent)
            height = baseLineY + Math.abs(metrics.descent)
        }

        // All three results are converted from pixels to dp, matching the dp units of the defaults
        // in reset.
        result.put("width", SizeUtil.px2dpAsFloat(width))
        result.put("height", SizeUtil.px2dpAsFloat(height))
        result.put("baseLineY", SizeUtil.px2dpAsFloat(baseLineY))
        return result
    }


    /**
     * 重置画笔状态
     */
    fun reset() {
        if (PatchProxy.applyVoid(this, KWUIPaint::class.java, "25")) {
            return
        }
        paint.reset()
        // setFlags replaces the whole flag set, so anti-aliasing is the only flag left on after
        // reset.
        paint.setFlags(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = SizeUtil.dp2pxF(DEFAULT_TEXT_SIZE_DP)
        paint.strokeWidth = SizeUtil.dp2pxF(DEFAULT_STROKE_WIDTH_DP)
    }
}
