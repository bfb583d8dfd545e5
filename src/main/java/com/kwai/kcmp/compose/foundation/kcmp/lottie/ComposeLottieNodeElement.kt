/*
 * Describes the Lottie modifier as a value: create builds a ComposeLottieNode from uri, loop and
 * progress, and update pushes the same three into an existing node via updateProps. The generated
 * data-class equality depends on ResourceUri's own equals for the uri part.
 */
package com.kwai.kcmp.compose.foundation.kcmp.lottie

import androidx.compose.runtime.internal.StabilityInferred
import com.kwai.kcmp.compose.foundation.kcmp.base.ResourceUri
import com.kwai.kcmp.compose.ui.node.ModifierNodeElement
import com.kwai.kcmp.compose.ui.platform.InspectorInfo

@StabilityInferred(parameters = 1)
data class ComposeLottieNodeElement(
    val uri: ResourceUri,
    val loop: Boolean,
    val progress: Double,
) : ModifierNodeElement<ComposeLottieNode>() {

    override fun InspectorInfo.inspectableProperties() {
        name = "composeLottieProps"
        properties["uri"] = uri
        properties["loop"] = loop
        properties["progress"] = progress
    }

    override fun create(): ComposeLottieNode {
        return ComposeLottieNode(uri, loop, progress)
    }

    override fun update(node: ComposeLottieNode) {
        node.updateProps(uri, loop, progress)
    }
}
