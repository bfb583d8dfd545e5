/*
 * Describes the loading modifier as a plain value. create builds a fresh ComposeLoadingNode from
 * the four properties, and update copies them into an existing node through updateProps so that
 * node can be reused. As a data class, two elements compare equal whenever all four values match.
 */
package com.kwai.kcmp.compose.foundation.kcmp.loading

import androidx.compose.runtime.internal.StabilityInferred
import com.kwai.kcmp.compose.ui.node.ModifierNodeElement
import com.kwai.kcmp.compose.ui.platform.InspectorInfo

@StabilityInferred(parameters = 1)
data class ComposeLoadingNodeElement(
    val loadingColor: String,
    val loadingWidth: Float,
    val loadingHeight: Float,
    val isAnimating: Boolean
) : ModifierNodeElement<ComposeLoadingNode>() {

    override fun InspectorInfo.inspectableProperties() {
        name = "composeLoadingProps"
        properties["loadingColor"] = loadingColor
        properties["loadingWidth"] = loadingWidth
        properties["loadingHeight"] = loadingHeight
        properties["isAnimating"] = isAnimating
    }

    override fun create(): ComposeLoadingNode {
        return ComposeLoadingNode(loadingColor, loadingWidth, loadingHeight, isAnimating)
    }

    override fun update(node: ComposeLoadingNode) {
        node.updateProps(loadingColor, loadingWidth, loadingHeight, isAnimating)
    }
}
