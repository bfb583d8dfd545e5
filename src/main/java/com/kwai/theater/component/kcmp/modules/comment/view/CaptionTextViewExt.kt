/*
 * Extension functions that apply ExpandableCommentProps to a CaptionTextView and build the text it
 * shows. applyTextProps is the entry point: it sets up the paint, size, alignment, color, shadow,
 * line settings, auto-size and ellipsizing, then builds a styled SpannableString from the props.
 * When an expand button is wanted, the text is measured in a StaticLayout with no line limit at
 * the view's content width. That pass sets needExpandButton on the props, computes folded and
 * expanded heights in dp, and trims the text with an ellipsis or adds a line break so the button
 * fits after it. The view must already have a width, because every measurement here reads the
 * current width and paint.
 */
package com.kwai.theater.component.kcmp.modules.comment.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.MetricAffectingSpan
import android.text.style.LeadingMarginSpan
import android.util.TypedValue
import android.view.View
import com.kwai.kcmp.component.kwui.android.component.text.EllipsizeMode
import com.kwai.kcmp.component.kwui.android.component.text.KWUITextProps
import com.kwai.kcmp.component.kwui.android.component.text.TextAlign
import com.kwai.kcmp.component.kwui.android.component.text.TextDecoration
import com.kwai.kcmp.component.kwui.android.component.text.common.richtext.TypefaceUtils
import com.kwai.kcmp.component.kwui.android.component.text.common.richtext.span.FontWeightSpan
import com.kwai.kcmp.component.kwui.android.component.text.common.richtext.span.LinearGradientForegroundSpan
import com.kwai.kcmp.component.kwui.android.utils.ColorUtil
import com.kwai.kcmp.component.kwui.android.utils.SizeUtil
import com.kwai.kcmp.core.render.android.expand.component.HRLineHeightSpan
import com.kwai.theater.framework.core.widget.caption.CaptionTextView
import com.velbeno.utility.RomUtils
import kotlin.math.max
import kotlin.math.min

private const val BLANK_STRING: String = "\u3000" // 全角空白符

private const val TAG: String = "ExpandableComment"

fun CaptionTextView.applyFontSize(props: ExpandableCommentProps) {
    // Font size is in dp when useDpFontSizeDim is set, so it ignores the user's font scale;
    // otherwise it is in sp, which follows that scale.
    setTextSize(if (props.useDpFontSizeDim) TypedValue.COMPLEX_UNIT_DIP else TypedValue.COMPLEX_UNIT_SP, props.fontSize)
}

@SuppressLint("RestrictedApi")
private fun CaptionTextView.applyMinimumTextScaleFactor(props: ExpandableCommentProps) {
    // Only a factor strictly between 0 and 1 turns on auto-sizing; null, 0, or 1 and above leave
    // the size fixed. Example: textSize 40 px and factor 0.5 let the text shrink from 40 down to
    // 20 px in 1 px steps.
    props.minimumTextScaleFactor.let {
        if (it == null || it <= 0f || it >= 1f) {
            // 无效值，不做处理
            return
        }

        // Uniform auto-size configuration exists only from API 26, so older devices keep the fixed
        // size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setAutoSizeTextTypeUniformWithConfiguration(
                (textSize * it).toInt(),
                textSize.toInt(),
                1, // 步长
                0 // 单位：px
            )
        }
    }
}

/**
 * Single-character ellipsis appended after trimmed text; its width is measured with the view's
 * paint when space is reserved for the button.
 */
private const val ELLIPSIS_STRING = "\u2026"

/**
 * Measures the text at the content width with no line limit and returns the text to show plus
 * folded and expanded heights in dp. It writes needExpandButton onto setting, so anything reading
 * that flag depends on this running first. When the view has no content width yet, such as before
 * its first layout, it returns the input unchanged with null heights.
 */
private fun CaptionTextView.applyReserveButtonSpaceWithHeight(
    spannable: SpannableString,
    setting: ExpandableCommentProps,
): Pair<SpannableString, LayoutHeightInfo?> {
    // buttonWidth arrives in dp and is converted to px so it can be compared with measured line
    // widths.
    val buttonWidth = SizeUtil.dp2pxF(setting.buttonWidth)
    val verticalPadding = paddingTop
    val availableWidth = width - paddingLeft - paddingRight
    if (availableWidth <= 0) return spannable to null

    val paint = getPaint()
    // The paint already carries the size, weight and spacing set earlier in applyTextProps, so the
    // line breaks match what will be drawn.
    val layout = createStaticLayout(spannable, paint, availableWidth, setting)

    // 1. 根据实际布局行数判断是否需要展开按钮
    setting.needExpandButton = layout.lineCount > setting.maxLineOnFold
    // The folded line count is capped by the real line count: maxLineOnFold 3 with a two-line text
    // gives count 2.
    val count = setting.maxLineOnFold.coerceAtMost(layout.lineCount)

    for (i in 0 until layout.lineCount) {
        "line$i: top=${layout.getLineTop(i)}, bottom=${layout.getLineBottom(i)}, width=${layout.getLineWidth(i)}\n"
    }

    val firstLineTop = if (layout.lineCount > 0) layout.getLineTop(0) else 0
    // The bottom of the first line serves as a per-line height for the display heights, which
    // multiply it by the line count instead of reading each line's bottom.
    val singleLineHeight = layout.getLineBottom(0).toFloat()

    // 2. 计算折叠状态的高度信息
    val foldTextHeight =
        if (count - 1 >= 0) {
            // The folded height is the bottom of the last line shown. Example: maxLineOnFold 3
            // with 20 px lines gives 60 px before conversion to dp.
            layout.getLineBottom(count - 1).toFloat()
        } else {
            0f
        }
    val foldHeightDp = SizeUtil.px2dpAsFloat(foldTextHeight)
    val displayFoldHeightDp = SizeUtil.px2dpAsFloat(singleLineHeight * count)

    // 3. 计算展开状态的高度信息
    val expandCount = setting.maxLineOnExpand.coerceAtMost(layout.lineCount)
    // The expanded height follows the same rule with maxLineOnExpand, so a longer text is measured
    // only up to that limit.
    var textHeight: Float = if (expandCount - 1 >= 0) {
        layout.getLineBottom(expandCount - 1).toFloat()
    } else {
        0f
    }
    var displayTextHeight: Float = singleLineHeight * expandCount

    val lastLineWidth = if (expandCount - 1 >= 0) {
        layout.getLineWidth(expandCount - 1)
    } else {
        0f
    }
    // 最后一行放不下按钮时，高度增加一行
    val needMoreText = layout.lineCount <= setting.maxLineOnExpand && availableWidth < lastLineWidth + buttonWidth
    if (needMoreText && expandCount > 0) {
        textHeight += (layout.getLineBottom(expandCount - 1) - layout.getLineTop(expandCount - 1)).toFloat()
        displayTextHeight += singleLineHeight
    }
    val textHeightDp = SizeUtil.px2dpAsFloat(textHeight)
    val displayTextHeightDp = SizeUtil.px2dpAsFloat(displayTextHeight)
    val heightInfo = LayoutHeightInfo(foldHeightDp, textHeightDp)

    // ColorOS 且低于 Android 14 时，按单行高度乘行数得到高度信息
    val heightInfoExtend: LayoutHeightInfo = if (RomUtils.isColorOs()
        && Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE
    ) {
        LayoutHeightInfo(displayFoldHeightDp, displayTextHeightDp)
    } else {
        heightInfo
    }

    // isFold selects the trimming. The folded state trims to maxLineOnFold; the expanded state
    // trims to maxLineOnExpand or appends a line break.
    val finalText = if (setting.isFold) {
        reserveFoldButtonSpace(layout, spannable, buttonWidth, setting)
    } else {
        reserveExpandButtonSpace(layout, spannable, buttonWidth, setting)
    }

    // The returned heights describe the untrimmed layout, while the returned text may be the
    // trimmed or extended version.
    return finalText to heightInfoExtend
}

private fun CaptionTextView.applyTextAlign(props: KWUITextProps) {
    // This when covers all three TextAlign values, and getLayoutAlignment mirrors it, so a new
    // value needs a branch in both places.
    val alignMode = when (props.textAlign) {
        TextAlign.LEFT -> View.TEXT_ALIGNMENT_TEXT_START
        TextAlign.CENTER -> View.TEXT_ALIGNMENT_CENTER
        TextAlign.RIGHT -> View.TEXT_ALIGNMENT_TEXT_END
    }
    textAlignment = alignMode
}

private fun CaptionTextView.applyTextColor(props: KWUITextProps) {
    // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and nothing
    // here catches it.
    setTextColor(Color.parseColor(props.color))
}

@SuppressLint("RestrictedApi")
private fun CaptionTextView.applyTextInsets(props: ExpandableCommentProps) {
    // lineSpacing is extra space added to each line, with the multiplier fixed at 1, the same
    // values createStaticLayout uses so measured and drawn lines agree.
    setLineSpacing(
        props.lineSpacing,
        1.0f,
    )

    if (props.isFold) {
        // The folded state shows at least one line, even when maxLineOnFold is 0 or negative.
        maxLines = max(
            props.maxLineOnFold,
            1,
        )
    } else {
        maxLines = min(
            props.maxLineOnExpand,
            Int.MAX_VALUE,
        )
    }
    setIncludeFontPadding(props.includeFontPadding)

    // -1 means no line height was given; setLineHeight exists only from API 28. buildSpannableText
    // applies the same value as a span.
    if (props.lineHeight != -1f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        setLineHeight(props.lineHeight.toInt())
    }

    // Letter spacing is given in dp, but TextView expects ems, so the px value is divided by the
    // current text size; max with 1 avoids dividing by zero. Example: 3 px at a 42 px text size is
    // about 0.071 em.
    if (props.letterSpacing > 0) {
        val letterSpacingPx = SizeUtil.dp2pxF(props.letterSpacing)
        // 计算相对于字体的倍数
        setLetterSpacing(letterSpacingPx / max(
            textSize,
            1f,
        ))
    }
}

private fun CaptionTextView.applyTextOverflow(props: ExpandableCommentProps) {
    // HEAD, MIDDLE and TAIL map to TextUtils truncation; any other mode passes null, which turns
    // ellipsizing off.
    val ellipsize = when (props.ellipsizeMode) {
        EllipsizeMode.HEAD -> TextUtils.TruncateAt.START
        EllipsizeMode.MIDDLE -> TextUtils.TruncateAt.MIDDLE
        EllipsizeMode.TAIL -> TextUtils.TruncateAt.END
        else -> null
    }
    setEllipsize(ellipsize)
}

/**
 * Entry point. The steps run in this order because the button-space measurement uses the view's
 * paint and text size, so those must be set first; setText comes last with the final text. Returns
 * null when no expand button is shown or the view has no width yet.
 */
fun CaptionTextView.applyTextProps(props: ExpandableCommentProps): LayoutHeightInfo? {
    val textPaint = getPaint()
    val context = getContext()
    textPaint.configurePaint(props, context)

    applyFontSize(props)
    applyTextAlign(props)
    applyTextColor(props)
    applyTextShadow(props)
    applyTextInsets(props)
    applyMinimumTextScaleFactor(props)
    applyTextOverflow(props)

    val spannable = props.buildSpannableText()
    // 预留按钮空间参数
    var result = spannable
    var heightInfo: LayoutHeightInfo? = null
    // Without an expand button, the text is set as built and needExpandButton is left untouched.
    if (props.showExpandButton) {
        val reserveButtonSpace = applyReserveButtonSpaceWithHeight(spannable, props)
        result = reserveButtonSpace.first
        heightInfo = reserveButtonSpace.second
    }

    setText(result)

    return heightInfo
}

private fun CaptionTextView.applyTextShadow(props: KWUITextProps) {
    // 文字阴影效果
    // 语法：text-shadow: offset-x offset-y blur-radius color;
    props.textShadow.let { textShadow ->
        if (textShadow != null && textShadow != "none") {
            // Parts are split on single spaces. A double space or a missing part fails the
            // four-part check and leaves the current shadow as it was. Example: offsets 1 and 2
            // and blur 4, followed by a color, make four parts.
            val parts = textShadow.split(" ")

            if (parts.size == 4) {  // 必须严格匹配的阴影写法
                try {
                    val offsetX = parts[0].toFloat()
                    val offsetY = parts[1].toFloat()
                    val blurRadius = parts[2].toFloat()
                    val shadowColor = ColorUtil.parseColor(parts[3])

                    setShadowLayer(blurRadius, offsetX, offsetY, shadowColor)
                } catch (e: Exception) {
                    // A number or color that fails to parse is only printed; the shadow keeps its
                    // previous value.
                    e.printStackTrace()
                }
            }
        } else {
            // 清除阴影（默认透明黑色）
            setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
        }
    }
}

private fun ExpandableCommentProps.buildSpannableText(): SpannableString {
    // Spans are layered in order: line height, gradient foreground, head indent, then the
    // per-range rich-text spans. The first three cover the whole text.
    val builder = SpannableStringBuilder(text)
    if (lineHeight != -1f) {
        builder.setSpan(
            HRLineHeightSpan(lineHeight.toInt()),
            0,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

    // 渐变色
    backgroundImage?.takeIf { !TextUtils.isEmpty(it) }?.let {
        // The gradient is applied only for a non-empty backgroundImage, as a foreground over the
        // glyphs.
        builder.setSpan(
            LinearGradientForegroundSpan(it, CaptionTextViewExtBuildSpannableTextClosure1x1),
            0,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

    // 缩进
    if (richTextHeadIndent != 0) {
        // Only the first line is indented, by richTextHeadIndent px; the following lines get 0.
        builder.setSpan(
            LeadingMarginSpan.Standard(richTextHeadIndent, 0),
            0,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

    // 富文本
    if (spans.isNotEmpty()) {
        // Each entry is a map read by key. Entries without numeric startIndex and endIndex are
        // skipped, and missing style keys default to 0, which leaves that paint property
        // unchanged.
        spans.forEach { spanAttrs ->
            val start = spanAttrs["startIndex"] as? Number
            val end = spanAttrs["endIndex"] as? Number

            if (start != null && end != null) {
                val textColor = (spanAttrs["textColor"] as? Number)?.toLong() ?: 0L
                val fontSize = (spanAttrs["fontSize"] as? Number)?.toInt() ?: 0
                val fontWeight = (spanAttrs["fontWeight"] as? Number)?.toInt() ?: 0

                builder.setSpan(
                    object : MetricAffectingSpan() {
                        // Measurement delegates to drawing, so a larger fontSize also widens the
                        // measured text and the line height.
                        override fun updateMeasureState(textPaint: TextPaint) = updateDrawState(textPaint)

                        override fun updateDrawState(ds: TextPaint) {
                            if (textColor != 0L) {
                                ds.color = textColor.toInt()
                            }

                            if (fontSize > 0) {
                                // fontSize is in dp and is converted to px here.
                                ds.textSize = SizeUtil.dp2pxF(fontSize)
                            }

                            if (fontWeight > 0) {
                                // Weight is produced by stroking the glyph outline with a width
                                // from FontWeightSpan, not by switching typeface.
                                ds.strokeWidth = FontWeightSpan.getFontWeight(fontWeight.toString())
                                ds.style = Paint.Style.FILL_AND_STROKE
                            }
                        }
                    },
                    start.toInt(),
                    end.toInt(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    // The result is copied into a SpannableString, keeping every span set above.
    return SpannableString(builder)
}

/**
 * 获取指定行的剩余可用宽度
 */
private fun calculateRemainingSpace(
    layout: StaticLayout,
    lineIndex: Int,
    availableWidth: Float,
): Float {
    if (layout.lineCount == 0 || lineIndex < 0 || lineIndex >= layout.lineCount) {
        // 如果布局为空或索引越界，返回最大宽度
        return availableWidth
    }

    // Example: width 300 and a last line of 250 give 50 px remaining.
    val lineWidth = layout.getLineWidth(lineIndex)
    return availableWidth - lineWidth
}

private fun TextPaint.configurePaint(
    props: ExpandableCommentProps,
    context: Context,
) {
    // 装饰线
    setUnderlineText(false)
    // Both decorations are cleared first so a reused paint does not keep a line from earlier
    // props; at most one is then turned on.
    setStrikeThruText(false)
    when (props.textDecoration) {
        TextDecoration.UNDERLINE -> setUnderlineText(true)
        TextDecoration.LINE_THROUGH -> setStrikeThruText(true)
        else -> {}
    }

    // 粗字体实现方案
    if (props.fontWeight.value.isNotEmpty()) {
        // A non-empty fontWeight draws weight with a fill-and-stroke outline. An empty one resets
        // to plain fill with zero stroke, so an earlier stroke does not linger.
        setStyle(Paint.Style.FILL_AND_STROKE)
        strokeWidth = FontWeightSpan.getFontWeight(props.fontWeight.value)
    } else {
        setStyle(Paint.Style.FILL)
        strokeWidth = 0f
    }

    // 使用TypefaceUtils设置字体
    typeface = TypefaceUtils.getTypefaceSync(
        context = context,
        fontFamily = props.fontFamily,
        style = TypefaceUtils.getFontStyle(
            TypefaceUtils.parseFontWeight(props.fontWeight.value), props.fontStyle.ordinal
        ),
        fontStyleUrl = "",
        fontWeightUrl = "",
        fontType = 0
    )

    color = Color.parseColor(props.color)

    // 字间距
    val letterSpacingPx = SizeUtil.dp2pxF(props.letterSpacing)
    // 计算相对于字体的倍数
    letterSpacing = letterSpacingPx / max(
        textSize,
        1f,
    )
}

private fun createStaticLayout(
    spannable: CharSequence, paint: TextPaint, layoutWidth: Int, setting: ExpandableCommentProps
): StaticLayout {
    // maxLines is unlimited so lineCount reflects the whole text, which the fold and expand
    // comparisons depend on; the spacing values match applyTextInsets.
    return TextLayoutUtils.createStaticLayout(
        text = spannable,
        paint = paint,
        layoutWidth = layoutWidth,
        alignment = setting.getLayoutAlignment(),
        includeFontPad = setting.includeFontPadding,
        maxLines = Int.MAX_VALUE,
        lineSpacing = setting.lineSpacing,
        lineHeightMultiplier = 1.0f
    )
}

private fun ExpandableCommentProps.getLayoutAlignment(): Layout.Alignment = when (textAlign) {
    // Same mapping as applyTextAlign, expressed as Layout alignment for StaticLayout.
    TextAlign.LEFT -> Layout.Alignment.ALIGN_NORMAL
    TextAlign.CENTER -> Layout.Alignment.ALIGN_CENTER
    TextAlign.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
}

/**
 * 预留展开按钮空间
 * @param layout 当前文本的布局
 * @param spannable 当前的富文本内容
 * @param buttonWidth 按钮宽度
 * @param setting 文本配置
 * @return 处理后的SpannableString
 */
private fun CaptionTextView.reserveExpandButtonSpace(
    layout: StaticLayout,
    spannable: SpannableString,
    buttonWidth: Float,
    setting: ExpandableCommentProps,
): SpannableString {
    // The content width excludes horizontal padding, the same width the layout was measured at.
    val availableWidth = (width - paddingLeft - paddingRight).toFloat()
    return if (layout.lineCount > setting.maxLineOnExpand) {
        // 情况1: 文本超过展开行数限制，需要截断并预留空间
        val ellipsisWidth = paint.measureText(ELLIPSIS_STRING)
        val targetLine = setting.maxLineOnExpand - 1

        var lastLineWidth = layout.getLineWidth(targetLine)
        val lastLineStart = layout.getLineStart(targetLine)

        // 计算需要截断的字符数（从末尾开始）
        var charsToRemove = spannable.length - layout.getLineVisibleEnd(targetLine)

        // Drops one character per pass from the end and remeasures the last line. It stops when
        // the last line, the ellipsis and the button fit within the content width. Example: width
        // 300, ellipsis 12, button 60 → the trimmed line must measure at most 228 px. The bound is
        // availableWidth, padding excluded.
        while ((lastLineWidth + ellipsisWidth + buttonWidth) > availableWidth) {
            // Inside the loop, widths come from substring, a plain String, so they are measured
            // with the view's paint alone and ignore per-range spans.
            charsToRemove++
            lastLineWidth = paint.measureText(
                spannable.substring(lastLineStart, spannable.length - charsToRemove)
            )
        }

        // The cut keeps the spans up to the new end, and the ellipsis is appended after it.
        val truncatedSpannable = SpannableStringBuilder(
            spannable
                .truncateSpannable(
                    start = 0,
                    end = spannable.length - charsToRemove,
                )
        )
            .append(ELLIPSIS_STRING)

        SpannableString(truncatedSpannable)
    } else {
        // 用完整文本重新测量最后一行的剩余空间
        val paint = getPaint()
        // The layout is rebuilt from the same text, paint and width; only its last line's width is
        // read.
        val measuredLayout = createStaticLayout(
            spannable, paint, availableWidth.toInt(), setting
        )

        val remainingSpace =
            calculateRemainingSpace(measuredLayout, measuredLayout.lineCount - 1, availableWidth)
        // Example: width 300, a last line of 270 and button 60 leave 30 px, so a trailing newline
        // moves the button onto its own empty line.
        val needsExtraLine = remainingSpace < buttonWidth

        if (needsExtraLine) {
            // 情况2: 原始文本最后一行剩余空间不足，需要添加换行符
            val newSpannable = SpannableStringBuilder(spannable)
                .append("\n")
            SpannableString(newSpannable)
        } else {
            // 情况3: 原始文本有足够空间，直接返回原文本
            spannable
        }
    }
}

/**
 * 预留折叠按钮空间
 * @param layout 当前文本的布局
 * @param spannable 当前的富文本内容
 * @param buttonWidth 按钮宽度
 * @param setting 文本配置
 * @return 处理后的SpannableString
 */
private fun CaptionTextView.reserveFoldButtonSpace(
    layout: StaticLayout,
    spannable: SpannableString,
    buttonWidth: Float,
    setting: ExpandableCommentProps,
): SpannableString {
    // 总行数未超过折叠行数时，直接返回原文本
    if (layout.lineCount <= setting.maxLineOnFold) {
        return spannable
    }

    // 情况1: 文本超过折叠行数限制，需要截断并添加省略号
    val availableWidth = (width - paddingLeft - paddingRight).toFloat()
    val ellipsisWidth = paint.measureText(ELLIPSIS_STRING)
    // max with 1 keeps targetLine at 0 when maxLineOnFold is 0 or negative; lineCount is above
    // maxLineOnFold here, so that line exists.
    val targetLine = max(setting.maxLineOnFold, 1) - 1

    var lastLineWidth = layout.getLineWidth(targetLine)
    val lastLineStart = layout.getLineStart(targetLine)

    // 计算需要截断的字符数（从末尾开始）
    var charsToRemove = spannable.length - layout.getLineVisibleEnd(targetLine)

    // Same trimming as in the expand case, against maxLineOnFold. Counting starts at the visible
    // end of the last kept line, so all text after it is dropped before the line narrows.
    while ((lastLineWidth + ellipsisWidth + buttonWidth) > availableWidth) {
        charsToRemove++
        lastLineWidth = paint.measureText(
            spannable.substring(lastLineStart, spannable.length - charsToRemove)
        )
    }

    // 构建截断后的文本
    val truncatedSpannable = (SpannableStringBuilder(
        spannable.truncateSpannable(
            start = 0,
            end = spannable.length - charsToRemove,
        )
    ).append(ELLIPSIS_STRING))

    // The result is the kept prefix plus the ellipsis, sized so buttonWidth stays free on the last
    // line.
    return SpannableString(truncatedSpannable)
}

/**
 * 截断SpannableString的辅助方法，保留样式
 *
 * @param start 起始位置
 * @param end 结束位置
 * @return 截断后的SpannableString，保留所有样式
 */
private fun SpannableString.truncateSpannable(start: Int, end: Int): SpannableString {
    // Empty or out-of-range bounds return the original text unchanged rather than an empty one.
    if (start >= end || end > length) {
        return this
    }

    // 直接使用原始的SpannableString来创建新的SpannableString，这样会自动保留所有span信息
    return SpannableString(subSequence(start, end)).also { newSpannableString ->
        // 获取所有的spans并重新应用，调整位置
        getSpans(start, end, Any::class.java).forEach { span ->
            val spanStart = getSpanStart(span)
            val spanEnd = getSpanEnd(span)
            val spanFlags = getSpanFlags(span)

            // 调整span的位置到新的坐标系
            val adjustedStart = maxOf(0, spanStart - start)
            // Offsets shift by start and are clipped to the new length. Example: start 0, end 10
            // and a span over 5..15 becomes 5..10; spans that end at or before start fail the
            // check below.
            val adjustedEnd = minOf(end - start, spanEnd - start)

            if (adjustedStart < adjustedEnd && adjustedEnd <= newSpannableString.length) {
                // Setting a span already attached to this SpannableString moves it to the new
                // range instead of adding a second copy.
                newSpannableString.setSpan(span, adjustedStart, adjustedEnd, spanFlags)
            }
        }
    }
}
