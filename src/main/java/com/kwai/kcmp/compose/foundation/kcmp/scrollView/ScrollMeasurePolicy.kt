/*
 * Lays out one scrollable child. The child is measured with the scroll axis unbounded. The
 * reported size is clamped to the incoming maximums, and the child is placed at the origin.
 * isVertical picks which axis is lifted. The intrinsic overrides only defer to the MeasurePolicy
 * defaults.
 */
package com.kwai.kcmp.compose.foundation.kcmp.scrollView

import com.kwai.kcmp.compose.ui.layout.IntrinsicMeasurable
import com.kwai.kcmp.compose.ui.layout.IntrinsicMeasureScope
import com.kwai.kcmp.compose.ui.layout.Measurable
import com.kwai.kcmp.compose.ui.layout.MeasurePolicy
import com.kwai.kcmp.compose.ui.layout.MeasureResult
import com.kwai.kcmp.compose.ui.layout.MeasureScope
import com.kwai.kcmp.compose.ui.unit.Constraints

/**
 * Being a data class, two policies for the same axis compare equal.
 */
internal data class ScrollMeasurePolicy(private val isVertical: Boolean) : MeasurePolicy {

    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val minWidth = constraints.minWidth
        val minHeight = constraints.minHeight
        // The scrolling axis is left unbounded so the child can measure its full extent
        val maxWidth = if (isVertical) constraints.maxWidth else Int.MAX_VALUE
        val maxHeight = if (isVertical) Int.MAX_VALUE else constraints.maxHeight
        val childConstraints = constraints.copy(minWidth = minWidth, maxWidth = maxWidth, minHeight = minHeight, maxHeight = maxHeight)
        // Only the first measurable is measured, and an empty list throws here.
        val placeable = measurables[0].measure(childConstraints)
        // For example, a vertical child 2000 tall under maxHeight 800 gets a layout 800 tall, and
        // the child's extra height lies past the layout bounds.
        return layout(placeable.width.coerceAtMost(constraints.maxWidth), placeable.height.coerceAtMost(constraints.maxHeight)) {
            // Place the composable
            placeable.placeRelativeWithLayer(0, 0)
        }
    }

    /**
     * Each intrinsic query passes straight to the interface default.
     */
    override fun IntrinsicMeasureScope.minIntrinsicWidth(measurables: List<IntrinsicMeasurable>, height: Int): Int {
        return super.minIntrinsicWidth(measurables, height)
    }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(measurables: List<IntrinsicMeasurable>, height: Int): Int {
        return super.maxIntrinsicWidth(measurables, height)
    }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(measurables: List<IntrinsicMeasurable>, width: Int): Int {
        return super.minIntrinsicHeight(measurables, width)
    }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(measurables: List<IntrinsicMeasurable>, width: Int): Int {
        return super.maxIntrinsicHeight(measurables, width)
    }

}
