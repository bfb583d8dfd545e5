/*
 * Keeps three canvas flags and, on every draw, writes them onto the attributes of the view it is
 * drawn into, so the view must be a KCMPCanvasView. updateProps only changes the stored fields,
 * and the new values reach the view on the next draw call.
 */
package com.kwai.kcmp.compose.foundation.kcmp.canvas

import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.graphics.drawscope.ContentDrawScope
import com.kwai.kcmp.compose.ui.layout.LayoutCoordinates
import com.kwai.kcmp.compose.ui.node.DrawModifierNode
import com.kwai.kcmp.compose.ui.node.LayoutAwareModifierNode
import com.kwai.kcmp.core.base.DeclarativeBaseView
import com.kwai.kcmp.core.exception.throwRuntimeError
import com.kwai.kcmp.core.views.kcmp.canvas.KCMPCanvasView

class KCMPCanvasNode(var antiAlias: Boolean,
                     var imageSmoothingEnabled: Boolean,
                     var enableBatchDraw: Boolean) : Modifier.Node(), DrawModifierNode,
    LayoutAwareModifierNode {

    override fun ContentDrawScope.draw(
        view: DeclarativeBaseView<*, *>?,
    ) {
        // A missing view is a runtime error here rather than a skipped draw.
        view ?: throwRuntimeError("view null")
        // Unchecked cast: any other view type fails with ClassCastException.
        val kcmpCanvasView = view as KCMPCanvasView
        val viewAttr = kcmpCanvasView.viewAttr
        viewAttr.antiAlias(antiAlias)
        viewAttr.imageSmoothingEnabled(imageSmoothingEnabled)
        viewAttr.enableBatchDraw(enableBatchDraw)
    }

    /**
     * Only stores the values. Nothing is pushed to the view until draw runs again.
     */
    fun updateProps(antiAlias: Boolean, imageSmoothingEnabled: Boolean, enableBatchDraw: Boolean) {
        this.antiAlias = antiAlias
        this.imageSmoothingEnabled = imageSmoothingEnabled
        this.enableBatchDraw = enableBatchDraw
    }
}
