/*
 * Modifier node that applies scroll settings to a KCMPScrollView while drawing. Each draw copies
 * the node's six current settings into the view's attributes, so changing a var takes effect on
 * the next draw. A null view raises a runtime error, and a view of any other type fails the cast.
 */
package com.kwai.kcmp.compose.foundation.kcmp.scrollView

import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.graphics.drawscope.ContentDrawScope
import com.kwai.kcmp.compose.ui.node.DrawModifierNode
import com.kwai.kcmp.compose.ui.node.LayoutAwareModifierNode
import com.kwai.kcmp.core.base.DeclarativeBaseView
import com.kwai.kcmp.core.exception.throwRuntimeError
import com.kwai.kcmp.core.views.kcmp.scroll.KCMPScrollView

class KCMPScrollLayoutNode constructor(
    var scrollEnabled: Boolean,
    var isVertical: Boolean,
    var showScrollIndicator: Boolean,
    scrollEventThrottle: Number,
    var bounces: Boolean,
    var pagingEnabled: Boolean
) : Modifier.Node(), DrawModifierNode, LayoutAwareModifierNode {
    var scrollEventThrottle: Number = scrollEventThrottle

    override fun ContentDrawScope.draw(view: DeclarativeBaseView<*, *>?) {
        if (view == null) {
            throwRuntimeError("view null")
        }

        (view as KCMPScrollView).viewAttr.let {
            it.isVertical(isVertical)
            it.scrollEnabled(scrollEnabled)
            it.showScrollIndicator(showScrollIndicator)
            it.scrollEventThrottle(scrollEventThrottle)
            it.bounces(bounces)
            it.pagingEnabled(pagingEnabled)
        }

        // Content is drawn only after all six attributes have been set.
        drawContent()
    }
}
