/*
 * Builds a KCMPCanvasNode from three flags on create and, on update, copies the flags into the
 * existing node instead of replacing it. As a data class, its equality and hash cover exactly
 * these three flags.
 */
package com.kwai.kcmp.compose.foundation.kcmp.canvas

import com.kwai.kcmp.compose.ui.node.ModifierNodeElement
import com.kwai.kcmp.compose.ui.platform.InspectorInfo

data class KCMPCanvasNodeElement(val antiAlias: Boolean,
                                 val imageSmoothingEnabled: Boolean,
                                 val enableBatchDraw: Boolean) : ModifierNodeElement<KCMPCanvasNode>() {

    override fun create(): KCMPCanvasNode {
        return KCMPCanvasNode(antiAlias, imageSmoothingEnabled, enableBatchDraw)
    }
    override fun update(node: KCMPCanvasNode) {
        node.updateProps(antiAlias, imageSmoothingEnabled, enableBatchDraw)
    }
    override fun InspectorInfo.inspectableProperties() {
        // Exposes the same three flags under one inspector name so that tooling can show them.
        name = "KCMPCanvasProps"
        properties["antiAlias"] = antiAlias
        properties["imageSmoothingEnabled"] = imageSmoothingEnabled
        properties["enableBatchDraw"] = enableBatchDraw
    }
}
