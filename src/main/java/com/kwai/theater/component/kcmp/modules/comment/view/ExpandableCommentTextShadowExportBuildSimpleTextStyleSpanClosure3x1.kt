/*
 * Styles the text it covers by overriding color, size and weight on the TextPaint, each only when
 * its value is set (nonzero or positive). Measuring applies the same changes as drawing, so text
 * is laid out with the metrics it is drawn with.
 */
package com.kwai.theater.component.kcmp.modules.comment.view

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import com.kwai.kcmp.core.render.android.css.ktx.toPxF
import com.kwai.kcmp.core.render.android.expand.component.FontWeightSpan

class ExpandableCommentTextShadowExportBuildSimpleTextStyleSpanClosure3x1(
    private val textColor: Long,
    private val fontSize: Int,
    private val export: ExpandableCommentTextShadowExport,
    private val fontWeight: Int,
) : MetricAffectingSpan() {

    override fun updateMeasureState(textPaint: TextPaint) = updateDrawState(textPaint)

    override fun updateDrawState(ds: TextPaint) {
        // Zero means no color; toInt keeps the low 32 bits as ARGB.
        if (textColor != 0L) {
            ds.color = textColor.toInt()
        }
        if (fontSize > 0) {
            ds.textSize = export.kuiklyRenderContext.toPxF(fontSize)
        }
        if (fontWeight > 0) {
            ds.strokeWidth = FontWeightSpan.getFontWeight(fontWeight.toString())
            ds.style = Paint.Style.FILL_AND_STROKE
        }
    }
}
