/*
 * Lays out the dialog node so its children fill the hosting page rather than the incoming
 * constraints, while the dialog itself reports a 0x0 size. Page size comes from the pager's page
 * data, preferring activity dimensions and falling back to device dimensions, converted from dp to
 * px in the measure scope. When the scope is not a NodeCoordinator of a KNode, an empty 0x0 layout
 * is returned and no child is measured. Intrinsic sizes use the MeasurePolicy defaults. Every
 * method first lets PatchProxy supply the result.
 */
package com.kwai.kcmp.compose.ui.window

import com.kwai.kcmp.compose.ui.layout.IntrinsicMeasurable
import com.kwai.kcmp.compose.ui.layout.IntrinsicMeasureScope
import com.kwai.kcmp.compose.ui.layout.Measurable
import com.kwai.kcmp.compose.ui.layout.MeasurePolicy
import com.kwai.kcmp.compose.ui.layout.MeasureResult
import com.kwai.kcmp.compose.ui.layout.MeasureScope
import com.kwai.kcmp.compose.ui.node.KNode
import com.kwai.kcmp.compose.ui.node.NodeCoordinator
import com.kwai.kcmp.compose.ui.unit.Constraints
import com.kwai.kcmp.compose.ui.unit.Dp
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * A single shared instance, so setting it through Updater on recomposition is seen as unchanged
 * and is not reapplied.
 */
object DialogMeasurePolicy : MeasurePolicy {

    // Bounds children by the page's activity size, or the device size when the activity size is unknown.
    private fun calculatePlatformConstrains(
        scope: MeasureScope,
        node: KNode<*>,
    ): Constraints {

        val patched = PatchProxy.applyTwoRefs(scope, node, this, DialogMeasurePolicy::class.java, "2")
        if (patched !== PatchProxyResult::class.java) {
            // A patched result is taken as the packed Long value of a Constraints.
            return Constraints((patched as Number).toLong())
        }

        val pager = node.view.pager
        val pageData = pager.pageData
        // Each axis falls back on its own: activityWidth 0 with deviceWidth 390 and activityHeight
        // 800 gives (390, 800).
        val widthAndHeight = run {
            Pair(
                if (pageData.activityWidth > 0f) pageData.activityWidth else pageData.deviceWidth,
                if (pageData.activityHeight > 0f) pageData.activityHeight else pageData.deviceHeight,
            )
        }

        val platformConstraints = run {
            val (width, height) = widthAndHeight
            // Only the maxima are given; roundToPx uses the scope's density, so 390 dp at density
            // 3 becomes 1170 px.
            Constraints(
                maxWidth = scope.run { Dp(width).roundToPx() },
                maxHeight = scope.run { Dp(height).roundToPx() },
            )
        }

        return@calculatePlatformConstrains platformConstraints
    }

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Constraints are passed as their packed Long value.
        val patched = PatchProxy.applyObjectObjectLong(
            DialogMeasurePolicy::class.java,
            "1",
            this@DialogMeasurePolicy,
            this,
            measurables,
            constraints.value
        )
        if (patched !== PatchProxyResult::class.java) {
            return patched as MeasureResult
        }

        // The dialog itself takes no space; its children are placed at the origin.
        return ((this as? NodeCoordinator)?.layoutNode as? KNode<*>)?.let { node ->
            val platformConstraints = calculatePlatformConstrains(this, node)
            val placeables = run {
                // Incoming constraints are ignored, so a child may be as large as the whole page
                // even inside a smaller parent.
                measurables.map { it.measure(platformConstraints) }
            }
            // Reports a 0x0 size so the dialog takes no room in its parent's layout.
            layout(0, 0) placement@{
                if (PatchProxy.applyTwoRefsWithListener(
                        placeables,
                        this,
                        null,
                        DialogMeasurePolicy::class.java,
                        "7"
                    ) !== PatchProxyResult::class.java
                ) {
                    return@placement
                }
                // Every child gets the same origin, so later children draw on top of earlier ones.
                for (it in placeables) {
                    it.place(0, 0)
                }
                PatchProxy.onMethodExit(DialogMeasurePolicy::class.java, "7")
            }
        } ?: layout(0, 0) empty@{
            // Fallback when no KNode is found: the layout is 0x0 and no child is measured or
            // placed.
            if (PatchProxy.applyOneRefsWithListener(
                    this,
                    null,
                    DialogMeasurePolicy::class.java,
                    "8"
                ) !== PatchProxyResult::class.java
            ) {
                return@empty
            }
            PatchProxy.onMethodExit(DialogMeasurePolicy::class.java, "8")
        }
    }

    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int {
        val patched = PatchProxy.applyObjectObjectInt(
            DialogMeasurePolicy::class.java,
            "3",
            this@DialogMeasurePolicy,
            this,
            measurables,
            height
        )
        if (patched !== PatchProxyResult::class.java) {
            return (patched as Number).toInt()
        }

        // A patched result is converted to Int, otherwise the MeasurePolicy default is used; the
        // other three intrinsic methods follow this same pattern.
        return super.minIntrinsicWidth(measurables, height)
    }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ): Int {
        val patched = PatchProxy.applyObjectObjectInt(
            DialogMeasurePolicy::class.java,
            "4",
            this@DialogMeasurePolicy,
            this,
            measurables,
            width
        )
        if (patched !== PatchProxyResult::class.java) {
            return (patched as Number).toInt()
        }

        return super.minIntrinsicHeight(measurables, width)
    }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int {
        val patched = PatchProxy.applyObjectObjectInt(
            DialogMeasurePolicy::class.java,
            "5",
            this@DialogMeasurePolicy,
            this,
            measurables,
            height
        )
        if (patched !== PatchProxyResult::class.java) {
            return (patched as Number).toInt()
        }

        return super.maxIntrinsicWidth(measurables, height)
    }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ): Int {
        val patched = PatchProxy.applyObjectObjectInt(
            DialogMeasurePolicy::class.java,
            "6",
            this@DialogMeasurePolicy,
            this,
            measurables,
            width
        )
        if (patched !== PatchProxyResult::class.java) {
            return (patched as Number).toInt()
        }

        return super.maxIntrinsicHeight(measurables, width)
    }
}
