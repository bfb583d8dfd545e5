/*
 * Carries button text and styling values in a modifier node and copies them onto a KCMPButtonView
 * when the draw callback runs, rather than painting anything itself. The element creates the node
 * and later calls updateProps, which only overwrites the fields, so new values reach the view on
 * the next draw. Empty strings leave that view attribute alone, except for color.
 */
package com.kwai.kcmp.compose.foundation.kcmp.button

import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.graphics.drawscope.ContentDrawScope
import com.kwai.kcmp.compose.ui.node.DrawModifierNode
import com.kwai.kcmp.compose.ui.node.LayoutAwareModifierNode
import com.kwai.kcmp.core.base.DeclarativeBaseView
import com.kwai.kcmp.core.exception.throwRuntimeError
import com.kwai.kcmp.core.views.kcmp.button.KCMPButtonView
import com.kwai.robust.PatchProxy

class ComposeButtonNode(
    var text: String,
    var color: String,
    var fontSize: Double,
    var fontWeight: String,
    var fontFamily: String,
    var fontStyle: String,
    var textAlign: String,
    var textOverflow: String
) : Modifier.Node(), DrawModifierNode, LayoutAwareModifierNode {

    fun updateProps(
        text: String,
        color: String,
        fontSize: Double,
        fontWeight: String,
        fontFamily: String,
        fontStyle: String,
        textAlign: String,
        textOverflow: String
    ) {
        // When PatchProxy reports that it handled the call, return without running the assignments
        // below.
        if (PatchProxy.isSupport(ComposeButtonNode::class.java) && PatchProxy.applyVoid(arrayOf<Any>(text,color,fontSize,fontWeight,fontFamily,fontStyle,textAlign,textOverflow), this, ComposeButtonNode::class.java, "9")) {
            return
        }
        this.text = text
        this.color = color
        this.fontSize = fontSize
        this.fontWeight = fontWeight
        this.fontFamily = fontFamily
        this.fontStyle = fontStyle
        this.textAlign = textAlign
        this.textOverflow = textOverflow
    }

    override fun ContentDrawScope.draw(
        view: DeclarativeBaseView<*, *>?
    ) {
        if (PatchProxy.applyVoidTwoRefs(this, view, this@ComposeButtonNode, ComposeButtonNode::class.java, "8")) {
            return
        }
        // The node needs its host view, so a null view is reported through throwRuntimeError
        // before any attribute is written.
        if (view == null) {
            throwRuntimeError("view null")
        }
        // The cast assumes the host is a KCMPButtonView; any other view type makes the as-cast
        // throw.
        val viewAttr = (view as KCMPButtonView).viewAttr
        // For example, text "" keeps the view's current text, while "OK" replaces it.
        if (text.isNotEmpty()) {
            viewAttr.text(text)
        }
        // color and fontSize are applied unconditionally, so an empty color string is still passed
        // to the view.
        viewAttr.color(color)
        viewAttr.fontSize(fontSize)

        if (fontWeight.isNotEmpty()) {
            viewAttr.fontWeight(fontWeight)
        }

        if (fontFamily.isNotEmpty()) {
            viewAttr.fontFamily(fontFamily)
        }

        if (fontStyle.isNotEmpty()) {
            viewAttr.fontStyle(fontStyle)
        }

        if (textAlign.isNotEmpty()) {
            viewAttr.textAlign(textAlign)
        }

        if (textOverflow.isNotEmpty()) {
            viewAttr.textOverflow(textOverflow)
        }
    }
}
