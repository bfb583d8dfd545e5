/*
 * Measures every child with the incoming constraints and takes the largest child width and the
 * largest child height as the content size, falling back to the minimum constraints when there are
 * no children. It then asks the position provider for an offset inside a window the size of the
 * maximum constraints, always passing left-to-right direction. Every child is placed at that one
 * offset inside a layout that fills the maximum constraints.
 */
package com.kwai.kcmp.compose.foundation.kcmp.popup

import com.kwai.kcmp.compose.ui.layout.Measurable
import com.kwai.kcmp.compose.ui.layout.MeasurePolicy
import com.kwai.kcmp.compose.ui.layout.MeasureResult
import com.kwai.kcmp.compose.ui.layout.MeasureScope
import com.kwai.kcmp.compose.ui.layout.Placeable
import com.kwai.kcmp.compose.ui.unit.Constraints
import com.kwai.kcmp.compose.ui.unit.IntSize
import com.kwai.kcmp.compose.ui.unit.LayoutDirection

internal class PopupContentMeasurePolicy(
    val popupPositionProvider: PopupPositionProvider
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val placeables = ArrayList<Placeable>(measurables.size)
        val N = measurables.size
        for (i in 0 until N) {
            // Each child gets the parent's constraints unchanged, so no child is limited by its
            // siblings.
            placeables.add(measurables[i].measure(constraints))
        }
        // Finds the largest width by a linear scan; widths 40, 90, 60 give 90, and a single child
        // skips the loop and gives its own width.
        val placeable = if (placeables.isEmpty()) null else {
            var k = 0
            var max = placeables[k].width
            val lastIndex = placeables.lastIndex
            if (k != lastIndex) {
                while (true) {
                    k++
                    val next = placeables[k].width
                    if (max < next) {
                        max = next
                    }
                    if (k == lastIndex) break
                }
            }
            max
        }

        // With no children the content width falls back to the minimum width.
        val width = placeable ?: constraints.minWidth

        // Same scan as for width, applied to heights independently, so width and height may come
        // from different children.
        val maxPlaceable = if (placeables.isEmpty()) null else {
            var k = 0
            var max = placeables[k].height
            val lastIndex = placeables.lastIndex
            if (k != lastIndex) {
                while (true) {
                    k++
                    val next = placeables[k].height
                    if (max < next) {
                        max = next
                    }
                    if (k == lastIndex) break
                }
            }
            max
        }

        val height = maxPlaceable ?: constraints.minHeight

        val contentSize = IntSize(width, height)

        // The maximum constraints stand in as the window the popup is positioned within.
        val windowSize = IntSize(constraints.maxWidth, constraints.maxHeight)
        val offset = popupPositionProvider.calculatePosition(
            windowSize, LayoutDirection.Ltr, contentSize
        )

        // The layout fills the maximum constraints rather than the content size, so the provider's
        // offset is measured from the top-left of that whole area.
        return layout(constraints.maxWidth, constraints.maxHeight) {
            for (placeableIndex in placeables.indices) {
                placeables[placeableIndex].place(offset.x, offset.y)
            }
        }
    }
}
