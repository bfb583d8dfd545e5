/*
 * Span that applies one run's color, size and weight. The size affects both measuring and drawing
 * and is converted to px through the provider's render context, while color and weight affect
 * drawing only. A zero value leaves that paint attribute unchanged.
 */
package com.kwai.theater.component.kcmp.modules.comment.view

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import com.kwai.kcmp.core.render.android.css.ktx.toPxF
import com.kwai.kcmp.core.render.android.expand.component.FontWeightSpan

class SimpleTextStyleSpan(
    private val textColor: Long,
    private val fontSize: Int,
    private val contextProvider: ExpandableCommentTextShadowExport,
    private val fontWeight: Int,
) : MetricAffectingSpan() {

    override fun updateMeasureState(textPaint: TextPaint) {
        if (fontSize > 0) {
            textPaint.textSize = contextProvider.kuiklyRenderContext.toPxF(fontSize)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // toInt keeps the low 32 bits of the Long as the ARGB color.
        if (textColor != 0L) {
            ds.color = textColor.toInt()
        }
        if (fontSize > 0) {
            ds.textSize = contextProvider.kuiklyRenderContext.toPxF(fontSize)
        }
        // Weight is drawn as a stroke added to the fill, with the width taken from
        // FontWeightSpan's mapping of the numeric weight.
        if (fontWeight > 0) {
            ds.strokeWidth = FontWeightSpan.getFontWeight(fontWeight.toString())
            ds.style = Paint.Style.FILL_AND_STROKE
        }
    }
}
