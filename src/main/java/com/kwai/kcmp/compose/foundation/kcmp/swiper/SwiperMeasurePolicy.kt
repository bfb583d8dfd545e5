/*
 * Lays out swiper pages in a strip: every child is measured against the parent's maximum size and
 * placed one page further along than the previous one, so the layout is one page large and later
 * pages sit beyond its bounds. As a data class, two policies are equal whenever isHorizontal
 * matches. The intrinsic-size overrides only call the default MeasurePolicy versions.
 */
package com.kwai.kcmp.compose.foundation.kcmp.swiper

import com.kwai.kcmp.compose.ui.layout.IntrinsicMeasurable
import com.kwai.kcmp.compose.ui.layout.IntrinsicMeasureScope
import com.kwai.kcmp.compose.ui.layout.Measurable
import com.kwai.kcmp.compose.ui.layout.MeasurePolicy
import com.kwai.kcmp.compose.ui.layout.MeasureResult
import com.kwai.kcmp.compose.ui.layout.MeasureScope
import com.kwai.kcmp.compose.ui.unit.Constraints

internal data class SwiperMeasurePolicy(private val isHorizontal: Boolean) : MeasurePolicy {
    
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Zeroing the minimums lets a child be smaller than a page while keeping the page size as
        // its upper bound.
        val childConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        val placeables = measurables.map { it.measure(childConstraints) }
        val maxMainAxis = constraints.maxWidth
        val maxCrossAxis = constraints.maxHeight
        return layout(maxMainAxis, maxCrossAxis) {
            // Each child is placed one full page further along the scroll axis.
            var mainAxisCoord = 0
            var crossAxisCoord = 0
            placeables.forEach { placeable ->
                placeable.placeRelative(
                    x = if (isHorizontal) mainAxisCoord else 0,
                    y = if (isHorizontal) 0 else crossAxisCoord
                )
                // Both offsets advance on each child but only the one for the current direction is
                // read; with maxWidth 300 and three horizontal children, x is 0, 300 and 600.
                mainAxisCoord += maxMainAxis
                crossAxisCoord += maxCrossAxis
            }
        }
    }
    
    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int {
        return super.minIntrinsicWidth(measurables, height)
    }
    
    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ): Int {
        return super.minIntrinsicHeight(measurables, width)
    }
    
    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int {
        return super.maxIntrinsicWidth(measurables, height)
    }
    
    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ): Int {
        return super.maxIntrinsicHeight(measurables, width)
    }
}
