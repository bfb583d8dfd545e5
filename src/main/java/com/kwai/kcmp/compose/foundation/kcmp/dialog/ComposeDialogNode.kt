/*
 * Holds dialog settings as a modifier node and copies them onto a KCMPDialog view's attributes
 * each time the node draws. ComposeDialogNodeElement creates the node and later calls updateProps
 * with new values. The changed fields only reach the view on the next draw pass.
 */
package com.kwai.kcmp.compose.foundation.kcmp.dialog

import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.graphics.drawscope.ContentDrawScope
import com.kwai.kcmp.compose.ui.node.DrawModifierNode
import com.kwai.kcmp.compose.ui.node.LayoutAwareModifierNode
import com.kwai.kcmp.core.base.DeclarativeBaseView
import com.kwai.kcmp.core.exception.throwRuntimeError
import com.kwai.kcmp.core.views.kcmp.dialog.KCMPDialog

internal class ComposeDialogNode(
    var cancelable: Boolean,
    var mask: Boolean,
    var maskColor: String,
    var message: String,
    var confirmValue: String,
    var cancelValue: String,
    var title: String?
) : Modifier.Node(), DrawModifierNode, LayoutAwareModifierNode {

     /**
      * Overwrites every field, including setting title to null when null is passed, without
      * touching the view; draw applies them later.
      */
     fun updateProps(
        cancelable: Boolean,
        mask: Boolean,
        maskColor: String,
        message: String,
        confirmValue: String,
        cancelValue: String,
        title: String?
    ) {
        this.cancelable = cancelable
        this.mask = mask
        this.maskColor = maskColor
        this.message = message
        this.confirmValue = confirmValue
        this.cancelValue = cancelValue
        this.title = title
    }

    override fun ContentDrawScope.draw(view: DeclarativeBaseView<*, *>?) {
        if (view == null) {
            throwRuntimeError("view null")
        }
        // The view must be a non-null KCMPDialog, or this cast fails.
        val viewAttr = (view as KCMPDialog).viewAttr
        viewAttr.cancelable(cancelable)
        viewAttr.mask(mask)
        // Empty strings are not forwarded, so the setter is not called for them, while both
        // booleans are always applied.
        if (maskColor.isNotEmpty()) {
            viewAttr.maskColor(maskColor)
        }
        if (message.isNotEmpty()) {
            viewAttr.message(message)
        }
        if (confirmValue.isNotEmpty()) {
            viewAttr.confirmValue(confirmValue)
        }
        if (cancelValue.isNotEmpty()) {
            viewAttr.cancelValue(cancelValue)
        }

        // A null title skips the setter.
        title?.let {
            viewAttr.title(it)
        }

        // Attributes are applied before drawing the wrapped content.
        drawContent()
    }


}
