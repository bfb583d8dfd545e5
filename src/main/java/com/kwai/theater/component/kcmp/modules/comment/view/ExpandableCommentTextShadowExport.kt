/*
 * Measures an expandable comment text for the shadow (measure-only) side of a render export. Props
 * arrive through setProp, which clears the cached size. calculateRenderViewSize then builds a
 * styled SpannableString from the props, wraps it in a static layout capped at the fold line
 * count, and derives a width and height from the line metrics. The resulting Layout is kept in
 * textLayout and read later by the gradient span and sizeGetter, so both report zero until a
 * measurement has run. Props and paint are created lazily from kuiklyRenderContext, which must be
 * set, and be a Context, before first use.
 */
package com.kwai.theater.component.kcmp.modules.comment.view

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.text.style.MetricAffectingSpan
import android.util.SizeF
import android.view.Gravity

import com.kwai.kcmp.component.kwui.android.component.text.FontStyle
import com.kwai.kcmp.component.kwui.android.component.text.TextDecoration
import com.kwai.kcmp.component.kwui.android.component.text.common.richtext.RichTextConfig
import com.kwai.kcmp.component.kwui.android.component.text.common.richtext.span.SpanTextRange
import com.kwai.kcmp.component.kwui.android.utils.SizeUtil
import com.kwai.kcmp.core.render.android.IKuiklyRenderContext
import com.kwai.kcmp.core.render.android.IKuiklyRenderContextWrapper
import com.kwai.kcmp.core.render.android.css.decoration.BoxShadow
import com.kwai.kcmp.core.render.android.css.ktx.spToPxF
import com.kwai.kcmp.core.render.android.css.ktx.toPxF
import com.kwai.kcmp.core.render.android.expand.component.FontWeightSpan
import com.kwai.kcmp.core.render.android.expand.component.HRLineHeightSpan
import com.kwai.kcmp.core.render.android.expand.component.LinearGradientForegroundSpan
import com.kwai.kcmp.core.render.android.expand.component.TextShadowSpan
import com.kwai.kcmp.core.render.android.export.IKuiklyRenderShadowExport
import com.velbeno.utility.RomUtils

import kotlin.math.max
import kotlin.math.roundToInt

class ExpandableCommentTextShadowExport :
    IKuiklyRenderShadowExport, IKuiklyRenderContextWrapper, RichTextConfig {

    /**
     * Holds the single most recent measurement; it is replaced on every miss, so alternating
     * between two widths relayouts each time.
     */
    private var lastCache: CacheData? = null

    data class CacheData(
        val text: String,
        val isFold: Boolean,
        val constraintWidth: Float,
        val size: SizeF
    )

    /**
     * Only AT_MOST is passed by calculateRenderViewSize; EXACTLY would take the whole constraint
     * width instead of the text's own width.
     */
    enum class TextMeasureMode {
        EXACTLY,        // 精确模式
        AT_MOST         // 最大值模式
    }

    /**
     * Shared with the gradient span's size callback and sizeGetter; it is overwritten on each
     * cache miss, and it becomes null when the text is empty.
     */
    var textLayout: Layout? = null

    private var spanTextRanges: MutableList<SpanTextRange> = mutableListOf()

    override var kuiklyRenderContext: IKuiklyRenderContext? = null

    /**
     * The cast throws ClassCastException if the render context is not also an Android Context.
     */
    private val textPropsLazy = lazy {
        ExpandableCommentProps(context = kuiklyRenderContext as Context)
    }
    private val textPaintLazy = lazy {
        TextPaint().apply {
            isAntiAlias = true
            isDither = true
            color = Color.BLACK
            // This initial size always uses sp; buildSimpleText sets the real size, in dp or sp,
            // before every layout.
            textSize = kuiklyRenderContext.spToPxF(textProps.fontSize)
        }
    }

    private val textProps get() = textPropsLazy.value
    private val textPaint get() = textPaintLazy.value

    /**
     * True when the font size is in sp, so the system font scale applies to it.
     */
    override fun adjustFontSizeWithSystemChange(): Boolean {
        return !textProps.useDpFontSizeDim
    }

    /**
     * A cache hit returns the stored size without touching textLayout, which still holds the
     * layout from that earlier measurement.
     */
    override fun calculateRenderViewSize(constraintSize: SizeF): SizeF {
        val constraintWidth = constraintSize.width
        val text = textProps.text
        val lastCache = lastCache
        val isFold = textProps.isFold
        // Only text, fold state and constraint width are compared; setting any prop clears the
        // cache, so other prop changes (font, color, spans) lead to a fresh layout.
        if (lastCache == null
            || lastCache.text != text
            || lastCache.isFold != isFold
            || lastCache.constraintWidth != constraintWidth
        ) {
            // 1.实测文本布局
            textLayout =
                buildLayout(constraintSize, TextMeasureMode.AT_MOST, textProps.isFold)

            val size = textLayout?.run {
                val measuredWidth = width
                // 布局的真实高度
                var realHeight = height
                // 使用实际行数*实际行高作为高度
                var measuredHeight = if (lineCount > 0) {
                    // 高度信息 = 行数 * 行高
                    getLineBottom(0) * lineCount
                } else {
                    // 没有行时取真实的高度信息
                    height
                }
                // maxLine is the expanded line cap; coerceAtMost(Int.MAX_VALUE) leaves any Int
                // unchanged.
                val maxLine = textProps.maxLineOnExpand.coerceAtMost(Int.MAX_VALUE)
                if (!textProps.isFold && lineCount > 0) {
                    // 判断是否有 查找更多下面换行问题， 获取动态行数
                    val dynamicLineCount = lineCount.coerceAtMost(maxLine)
                    // The layout is uncapped when expanded, so lineCount can exceed maxLine; the
                    // height is then cut at line maxLine, and no button line is added because
                    // lineCount <= maxLine fails.
                    realHeight = getLineBottom(dynamicLineCount - 1)
                    val resetGap = getLineTop(dynamicLineCount - 1)
                    val lineHeight = getLineBottom(0)
                    // 高度信息 = 行数 * 行高
                    measuredHeight = lineHeight * dynamicLineCount
                    // 最后一行文本宽度+按钮宽度大于控件宽度，且行数不超过 maxLine 时，按钮会换到下一行
                    val textRealWidth = getLineWidth(dynamicLineCount - 1)
                    // Layout accepts lineCount as an index for getLineTop, so this works when
                    // dynamicLineCount equals lineCount.
                    val gapSize = getLineTop(dynamicLineCount)
                    val buttonWidth = SizeUtil.dp2pxF(textProps.buttonWidth)
                    val width = constraintSize.width
                    if (width < (textRealWidth + buttonWidth) && lineCount <= maxLine) {
                        // 为按钮所在的下一行补充高度
                        realHeight += (gapSize - resetGap)
                        measuredHeight += lineHeight
                    }
                }

                // ColorOS 且系统版本低于 Android 14 时使用行数*行高，否则使用真实高度
                val finalHeight = if (RomUtils.isColorOs() && Build.VERSION.SDK_INT < 34) {
                    // Line count times first-line bottom assumes equal line heights, and the first
                    // line's bottom also carries any top padding.
                    measuredHeight
                } else {
                    realHeight
                }
                SizeF(measuredWidth.toFloat(), finalHeight.toFloat())
            } ?: SizeF(0f, 0f)
            // Stores the computed size, including SizeF(0, 0) for empty text, so a repeat call
            // with the same text, fold state and width skips the layout.
            this.lastCache = CacheData(text, isFold, constraintWidth, size)

            return size
        } else {
            return lastCache.size
        }

    }

    /**
     * 构建文本布局
     */
    private fun buildLayout(
        constraintSize: SizeF,
        measureMode: TextMeasureMode,
        isFold: Boolean
    ): Layout? {
        // Empty text gives no layout, which callers read as a zero size.
        val spannableString = if (textProps.text.isNotEmpty()) buildSimpleText() else null
        return spannableString?.run {
            createLayoutV2(spannableString, constraintSize, measureMode, isFold)
        }
    }

    /**
     * Mutates the shared textPaint in place; every flag is reset first, so stale underline, bold
     * or stroke from an earlier call does not carry over.
     */
    private fun buildSimpleText(): SpannableString {
        textPaint.apply {
            // Paint Style FILL ：默认效果，填充内部。
            // Paint Style STROKE：仅描边。
            // Paint Style FILL_AND_STROKE：填充内部和描边。
            isUnderlineText = false
            isStrikeThruText = false
            when (textProps.textDecoration) {
                TextDecoration.UNDERLINE -> isUnderlineText = true
                TextDecoration.LINE_THROUGH -> isStrikeThruText = true
                else -> {}
            }
            // 设置抗锯齿粗体
            if (textProps.fontWeight.value.isNotEmpty()) {
                // Fake bold: the glyphs are filled and stroked with a width derived from the
                // weight string.
                style = Paint.Style.FILL_AND_STROKE
                strokeWidth = FontWeightSpan.getFontWeight(textProps.fontWeight.value)
            } else {
                style = Paint.Style.FILL
                strokeWidth = 0f
            }
            typeface = kuiklyRenderContext
                ?.getTypeFaceLoader()
                ?.getTypeface(textProps.fontFamily, textProps.fontStyle == FontStyle.ITALIC)

            textSize = if (textProps.useDpFontSizeDim) {
                kuiklyRenderContext.toPxF(textProps.fontSize) // dp
            } else {
                kuiklyRenderContext.spToPxF(textProps.fontSize) // sp
            }
            // parseColor throws IllegalArgumentException on a string it cannot parse, which aborts
            // the measurement. The letter spacing below divides by the size just set, e.g. 4px at
            // 32px gives 0.125 em; max(…, 1f) avoids dividing by zero.
            color = Color.parseColor(textProps.color)
            // letterSpacing 以字号为单位，这里把像素值按字号换算
            letterSpacing = kuiklyRenderContext.toPxF(textProps.letterSpacing) /
                    max(textPaint.textSize, 1f)
        }

        val spannableStringBuilder = SpannableStringBuilder(textProps.text)

        // -1 means no explicit line height; any other value is truncated to Int for the span.
        if (textProps.lineHeight != -1f) {
            spannableStringBuilder.setSpan(
                HRLineHeightSpan(textProps.lineHeight.toInt()),
                0,
                spannableStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        val backgroundImage = textProps.backgroundImage
        backgroundImage?.length
        val gradientImage = textProps.backgroundImage
        // The gradient span covers the whole text and asks for its size only when drawn.
        if (gradientImage != null && !TextUtils.isEmpty(gradientImage)) {
            spannableStringBuilder.setSpan(
                createLinearGradientForegroundSpan(gradientImage),
                0,
                spannableStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        // Indents only the first line of each paragraph by this many pixels; the rest start at 0.
        if (textProps.richTextHeadIndent != 0) {
            spannableStringBuilder.setSpan(
                LeadingMarginSpan.Standard(textProps.richTextHeadIndent, 0),
                0,
                spannableStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // Text-shadow
        textProps.textShadow?.let {
            if (it.isNotEmpty()) {
                // BoxShadow parses the shadow string against the render context into an offset, a
                // blur radius and a color.
                val boxShadow = BoxShadow(it, kuiklyRenderContext)

                spannableStringBuilder.setSpan(
                    TextShadowSpan(
                        boxShadow.shadowOffsetX,
                        boxShadow.shadowOffsetY,
                        boxShadow.shadowRadius,
                        boxShadow.shadowColor
                    ),
                    0,
                    spannableStringBuilder.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        // Each span is a map; an entry without a numeric startIndex or endIndex is skipped.
        // Indices outside the text make setSpan throw IndexOutOfBoundsException.
        textProps.spans.forEach { span ->
            val start = span["startIndex"] as? Number
            start?.let { startNum ->
                val end = span["endIndex"] as? Number
                end?.let { endNum ->
                    val textColor = (span["textColor"] as? Number)?.toLong() ?: 0L
                    val fontSize = (span["fontSize"] as? Number)?.toInt() ?: 0
                    val fontWeight = (span["fontWeight"] as? Number)?.toInt() ?: 0
                    // 区间样式：颜色、字号、字重
                    val styleSpan = object : MetricAffectingSpan() {
                        // As a MetricAffectingSpan it changes measurement too, so a larger span
                        // font size widens lines and can add wraps.
                        override fun updateDrawState(paint: TextPaint) {
                            applyStyle(paint)
                        }

                        override fun updateMeasureState(paint: TextPaint) {
                            applyStyle(paint)
                        }

                        private fun applyStyle(paint: TextPaint) {
                            // These values are captured when the span is built, so later prop
                            // changes only take effect through a rebuild.
                            if (textColor != 0L) {
                                paint.color = textColor.toInt()
                            }
                            if (fontSize != 0) {
                                paint.textSize = kuiklyRenderContext.spToPxF(fontSize.toFloat())
                            }
                            if (fontWeight != 0) {
                                paint.style = Paint.Style.FILL_AND_STROKE
                                paint.strokeWidth = FontWeightSpan.getFontWeight(fontWeight.toString())
                            }
                        }
                    }
                    spannableStringBuilder.setSpan(
                        styleSpan,
                        startNum.toInt(),
                        endNum.toInt(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        // Copies into an immutable SpannableString, keeping the spans.
        return SpannableString(spannableStringBuilder)
    }

    /**
     * 创建静态文本布局
     */
    private fun createLayoutV2(
        spannableString: SpannableString,
        constraintSize: SizeF,
        measureMode: TextMeasureMode,
        isFold: Boolean
    ): Layout? {
        // This width is the layout width, so short text gives a layout narrower than the
        // constraint, which calculateRenderViewSize reports as the measured width.
        val textWidth = getDesiredWith(spannableString, constraintSize, measureMode)
        // The caller passes textProps.isFold, so a folded layout is capped at maxLineOnFold, with
        // at least one line, and an expanded one keeps all lines.
        val maxLine =
            if (isFold) {
                if (textProps.isFold) {
                    max(textProps.maxLineOnFold, 1)
                } else {
                    textProps.maxLineOnExpand.coerceAtMost(Int.MAX_VALUE)
                }
            } else {
                Int.MAX_VALUE
            }
        return TextLayoutUtils.createStaticLayout(
            spannableString,
            textPaint,
            textWidth,
            getLayoutAlignment(),
            textProps.includeFontPadding,
            maxLine,
            textProps.lineSpacing,
            1f
        )
    }

    // SpecMode 会影响布局宽度的设置
    private fun getDesiredWith(
        spannableString: CharSequence,
        constraintSize: SizeF,
        measureMode: TextMeasureMode
    ) = when (measureMode) {
        // 精确模式------》最大限制布局宽度
        TextMeasureMode.EXACTLY -> constraintSize.width.toInt()
        // 最大值模式计算最大宽度
        TextMeasureMode.AT_MOST -> getTextWidthAtMost(spannableString, constraintSize)
    }

    // 文本最大宽度计算方式 文字宽度如果小于约束宽度或约束宽度为0 textWidth = round(desiredWidth + 0.5)
    // 否则 textWidth = 约束宽度
    private fun getTextWidthAtMost(spannableString: CharSequence, constraintSize: SizeF): Int {
        // Example: desired 180.3px under a 300px constraint gives round(180.8) = 181. Desired
        // 320px gives 300. A zero constraint means unbounded, so the rounded desired width is
        // used.
        val desiredWidth = Layout.getDesiredWidth(spannableString, textPaint)
        val textWidth: Int = if (desiredWidth >= constraintSize.width && constraintSize.width != 0f) {
            constraintSize.width.toInt()
        } else {
            (desiredWidth + 0.5f).roundToInt()
        }
        return textWidth
    }

    /**
     * 文字渐变
     */
    private fun createLinearGradientForegroundSpan(backgroundImage: String): LinearGradientForegroundSpan {
        // The callback reads textLayout when the span draws, not when it is created, so it gets
        // the layout current at draw time.
        return LinearGradientForegroundSpan(backgroundImage) {
            textLayout?.run {
                SizeF(
                    width.toFloat(),
                    height.toFloat()
                )
            } ?: SizeF(0f, 0f)
        }
    }

    // 根据 gravity 计算水平对齐方式，默认 TOP | START
    private fun getLayoutAlignment(gravity: Int = Gravity.TOP or Gravity.START): Layout.Alignment {
        // createLayoutV2 passes no gravity, so the default masks to START and the result is
        // ALIGN_NORMAL.
        return when (gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            Gravity.CENTER_HORIZONTAL -> {
                Layout.Alignment.ALIGN_CENTER
            }

            Gravity.LEFT -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Layout.Alignment.ALIGN_NORMAL
                } else {
                    Layout.Alignment.ALIGN_NORMAL
                }
            }

            Gravity.RIGHT -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Layout.Alignment.ALIGN_NORMAL
                } else {
                    Layout.Alignment.ALIGN_OPPOSITE
                }
            }

            Gravity.START -> {
                Layout.Alignment.ALIGN_NORMAL
            }

            Gravity.END -> {
                Layout.Alignment.ALIGN_OPPOSITE
            }

            else -> {
                Layout.Alignment.ALIGN_NORMAL
            }
        }
    }

    /**
     * The lambda reads textLayout each time it is invoked, giving the raw layout size, not the
     * adjusted height from calculateRenderViewSize.
     */
    override fun sizeGetter(): (() -> SizeF) {
        return {
            textLayout?.run {
                SizeF(width.toFloat(), height.toFloat())
            } ?: SizeF(0f, 0f)
        }
    }

    override fun call(method: String, params: String): Any? {
        return super<IKuiklyRenderShadowExport>.call(method, params)
    }

    /**
     * Every prop change clears the cache, so the next measurement rebuilds the text and layout.
     */
    override fun setProp(propKey: String, propValue: Any) {
        textProps.setProp(propKey, propValue)
        lastCache = null
    }

    /**
     * These answer the RichTextConfig queries from the props, except typeface and font style,
     * which return fixed defaults rather than the loaded typeface or style used for the paint.
     */
    override fun getTypeface(): Typeface {
        return Typeface.DEFAULT
    }

    override fun getFontStyle(): String? {
        return ""
    }

    override fun getFontSize(): Int {
        return textProps.fontSize.toInt()
    }

    override fun getFontWeight(): String? {
        return textProps.fontWeight.value
    }

    override fun getTextDecoration(): String? {
        return textProps.textDecoration.value
    }

    override fun getHeadIntent(): Int {
        return textProps.richTextHeadIndent
    }
}
