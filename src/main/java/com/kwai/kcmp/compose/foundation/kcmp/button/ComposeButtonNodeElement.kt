/*
 * Holds the button props as immutable values and turns them into a ComposeButtonNode. create
 * builds a fresh node from all eight fields, and update pushes the same eight values into an
 * existing node through updateProps. Because this is a data class, equality and hashing cover all
 * eight fields.
 */
package com.kwai.kcmp.compose.foundation.kcmp.button

import com.kwai.kcmp.compose.ui.node.ModifierNodeElement
import com.kwai.kcmp.compose.ui.platform.InspectorInfo
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

data class ComposeButtonNodeElement(
    val text: String,
    val color: String,
    val fontSize: Double,
    val fontWeight: String,
    val fontFamily: String,
    val fontStyle: String,
    val textAlign: String,
    val textOverflow: String
) : ModifierNodeElement<ComposeButtonNode>() {
    override fun InspectorInfo.inspectableProperties() {
        // A call handled by PatchProxy returns early, skipping the inspector name and properties.
        if (PatchProxy.applyVoidOneRefs(this, this@ComposeButtonNodeElement, ComposeButtonNodeElement::class.java, "3")) {
            return
        }
        name = "composeButtonProps"
        properties["text"] = text
        properties["color"] = color
        properties["fontSize"] = fontSize
        properties["fontWeight"] = fontWeight
        properties["fontFamily"] = fontFamily
        properties["fontStyle"] = fontStyle
        properties["textAlign"] = textAlign
        properties["textOverflow"] = textOverflow
    }

    override fun create(): ComposeButtonNode {
        val apply = PatchProxy.apply(this, ComposeButtonNodeElement::class.java, "1")
        // PatchProxyResult's class object signals that no patch handled the call; any other
        // returned value is used as the node.
        if (apply != PatchProxyResult::class.java) {
            return apply as ComposeButtonNode
        }
        return ComposeButtonNode(
            text,
            color,
            fontSize,
            fontWeight,
            fontFamily,
            fontStyle,
            textAlign,
            textOverflow
        )
    }

    override fun update(node: ComposeButtonNode) {
        if (PatchProxy.applyVoidOneRefs(node, this, ComposeButtonNodeElement::class.java, "2")) {
            return
        }
        // Argument order must match updateProps' parameter list. Seven of the parameters are
        // Strings, so swapping two of them would still compile but send the wrong value to the
        // view.
        node.updateProps(text, color, fontSize, fontWeight, fontFamily, fontStyle, textAlign, textOverflow)
    }
}
