/*
 * Describes the dialog settings as a data-class modifier element, which gives structural equality
 * over all seven values. create builds a ComposeDialogNode from them, and update pushes the same
 * values into an existing node through updateProps. The values are also exposed for inspection
 * under one name.
 */
package com.kwai.kcmp.compose.foundation.kcmp.dialog

import com.kwai.kcmp.compose.ui.node.ModifierNodeElement
import com.kwai.kcmp.compose.ui.platform.InspectorInfo

internal data class ComposeDialogNodeElement(
    val cancelable: Boolean,
    val mask: Boolean,
    val maskColor: String,
    val message: String,
    val confirmValue: String,
    val cancelValue: String,
    val title: String?
) : ModifierNodeElement<ComposeDialogNode>() {

    override fun InspectorInfo.inspectableProperties() {
        name = "composeDialogProps"
        properties["cancelable"] = cancelable
        properties["mask"] = mask
        properties["maskColor"] = maskColor
        properties["message"] = message
        properties["confirmValue"] = confirmValue
        properties["cancelValue"] = cancelValue
        properties["title"] = title
    }

    /**
     * The new node starts with this element's values and does not read them again until update.
     */
    override fun create(): ComposeDialogNode {
        return ComposeDialogNode(
            cancelable = cancelable,
            mask = mask,
            maskColor = maskColor,
            message = message,
            confirmValue = confirmValue,
            cancelValue = cancelValue,
            title = title
        )
    }

    /**
     * Passes the seven values in the order updateProps expects.
     */
    override fun update(node: ComposeDialogNode) {
        node.updateProps(cancelable, mask, maskColor, message, confirmValue, cancelValue, title)
    }

}
