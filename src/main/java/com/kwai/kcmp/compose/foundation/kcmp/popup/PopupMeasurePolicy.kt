/*
 * Measures popup content against the page size instead of the incoming constraints. The measure
 * step finds the KNode behind the scope and takes width and height from its pager's page data. It
 * then measures every child with those bounds and places each child at the top-left corner of a
 * layout of that full size. When the scope is not backed by a KNode, nothing is measured and an
 * empty 0×0 layout is returned.
 */
package com.kwai.kcmp.compose.foundation.kcmp.popup

import com.kwai.kcmp.compose.ui.layout.Measurable
import com.kwai.kcmp.compose.ui.layout.MeasurePolicy
import com.kwai.kcmp.compose.ui.layout.MeasureResult
import com.kwai.kcmp.compose.ui.layout.MeasureScope
import com.kwai.kcmp.compose.ui.node.KNode
import com.kwai.kcmp.compose.ui.node.NodeCoordinator
import com.kwai.kcmp.compose.ui.unit.Constraints
import com.kwai.kcmp.compose.ui.unit.dp

object PopupMeasurePolicy : MeasurePolicy {

    /**
     * Page data holds dp values, which are rounded to pixels here. For example, an activity width
     * of 0 and a device width of 360 gives 360.dp, which is 720 px at density 2.
     */
    private fun calculatePlatformConstraints(measureScope: MeasureScope, element: KNode<*>): Constraints {
        val pager = element.view.pager
        val pageData = pager.getPageData()
        // Prefer the activity size and fall back to the device size when it is not set.
        val (width, height) =
            (if (pageData.activityWidth > 0f) pageData.activityWidth else pageData.deviceWidth) to
                (if (pageData.activityHeight > 0f) pageData.activityHeight else pageData.deviceHeight)
        return Constraints(
            maxWidth = measureScope.run { width.dp.roundToPx() },
            maxHeight = measureScope.run { height.dp.roundToPx() });
    }

    /**
     * The constraints passed in by the parent are not used.
     */
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val layoutNodeCoordinator = this as? NodeCoordinator
        val node =
            layoutNodeCoordinator?.layoutNode as? KNode<*>

        if (node == null) {
            return layout(
                0,
                0,
                placementBlock = {

                },
            )
        }

        val platformConstraints = calculatePlatformConstraints(this, node)
        val placeables = measurables.map { measurable ->
            measurable.measure(platformConstraints)
        }
        return layout(
            platformConstraints.maxWidth,
            platformConstraints.maxHeight,
            placementBlock = {
                placeables.forEach { placeable ->
                    placeable.place(0, 0)
                }
            },
        )
    }
}
