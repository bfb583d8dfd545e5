/*
 * Measures an ExpandableCommentTextView by dividing the maximum constraints by density, asking the
 * view's shadow (which must already be set) for a height, and laying out at full max width with
 * that height converted back to pixels.
 */
package com.kwai.kmp.sdk.kcmp.extension.ui

import com.kwai.kcmp.compose.ui.layout.Measurable
import com.kwai.kcmp.compose.ui.layout.MeasurePolicy
import com.kwai.kcmp.compose.ui.layout.MeasureResult
import com.kwai.kcmp.compose.ui.layout.MeasureScope
import com.kwai.kcmp.compose.ui.unit.Constraints
import com.kwai.kcmp.compose.ui.unit.constrainHeight
import kotlin.math.ceil

class ExpandableCommentTextMeasurePolicy(
  val textView: ExpandableCommentTextView,
) : MeasurePolicy {
  override fun MeasureScope.measure(
    measurables: List<Measurable>,
    constraints: Constraints
  ): MeasureResult =
    with(constraints) {
      val width = maxWidth / density
      val height = maxHeight / density
      val shadow = textView.shadow ?: throw IllegalStateException("invalid shadow")
      val desiredHeight = shadow.calculateRenderViewSize(width, height)
        // Rounds up, then clamps to the constraints' height range; for example, a height of 20.3
        // at density 2 gives ceil(40.6) = 41.
        val checkedHeight = constrainHeight(ceil(desiredHeight.height * density).toInt())
        layout(maxWidth, checkedHeight) {
        
      }
    }
}
