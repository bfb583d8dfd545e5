package com.kwai.theater.component.kcmp.modules.comment.view

import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.TextUtils

/**
 * Builds a StaticLayout that ellipsizes at the end once maxLines is reached, on every API level.
 */
object TextLayoutUtils {

    fun createStaticLayout(
        text: CharSequence,
        paint: TextPaint,
        width: Int,
        alignment: Layout.Alignment,
        includePad: Boolean,
        maxLines: Int,
        spacingAdd: Float = 0f,
        spacingMult: Float = 1f,
    ): StaticLayout {
        var layout: StaticLayout
        // Builder, max lines and end ellipsizing exist from API 23 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val builder =
                StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
                    .setAlignment(alignment) // 对齐方式
                    .setTextDirection(TextDirectionHeuristics.LTR) // 布局朝向
                    .setLineSpacing(spacingAdd, spacingMult) // 行间距、间距的高度倍数
                    .setIncludePad(includePad) // 是否在行首尾间加额外间距，避免字符上下溢出
                    .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE)
                    .setEllipsize(TextUtils.TruncateAt.END)
                    .setMaxLines(maxLines)
            // Justification and break strategy setters are API 26 and up; simple breaking keeps
            // line ends stable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setJustificationMode(Layout.JUSTIFICATION_MODE_NONE)
                    .setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE)
            }
            layout = builder.build()
        } else {
            layout = StaticLayout(
                text, paint,
                width, alignment,
                spacingMult, spacingAdd, includePad
            )
            // Before API 23 the constructor cannot cap lines, so the text is cut to the end of
            // line maxLines-1 and that last line is ellipsized by hand, then laid out again. With maxLines 3 on a
            // 5-line layout, text up to the end of line index 2 is kept. A maxLines of 0 gives
            // line index -1.
            if (layout.lineCount > maxLines) {
                // 旧版本不支持 setMaxLines，截取到最后一行末尾并手动加省略号后重新布局
                val endLine = maxLines.minus(1)
                val lineEnd = layout.getLineEnd(endLine)
                val lineStart = layout.getLineStart(endLine)
                val ellipsize = text.subSequence(lineStart, lineEnd)
                val builder = TextUtils.concat(text.subSequence(0, lineStart), TextUtils.ellipsize(
                    ellipsize,
                    paint,
                    width.toFloat(),
                    TextUtils.TruncateAt.END
                ))
                layout = StaticLayout(
                    builder, paint,
                    width, alignment,
                    spacingMult, spacingAdd, includePad
                )
            }
        }
        return layout
    }
}
