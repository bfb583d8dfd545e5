/*
 * Stores loading-indicator settings on a modifier node and applies them to a KCMPLoadingView when
 * the node is drawn with that view. The constructor and updateProps only record values; the view
 * sees nothing until draw(view) runs, so it reflects whatever was stored by then. The
 * parameterless draw only forwards to the default drawing.
 */
package com.kwai.kcmp.compose.foundation.kcmp.loading

import androidx.compose.runtime.internal.StabilityInferred
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.graphics.drawscope.ContentDrawScope
import com.kwai.kcmp.compose.ui.node.DrawModifierNode
import com.kwai.kcmp.compose.ui.node.LayoutAwareModifierNode
import com.kwai.kcmp.core.base.DeclarativeBaseView
import com.kwai.kcmp.core.exception.throwRuntimeError
import com.kwai.kcmp.core.views.kcmp.loading.KCMPLoadingView

@StabilityInferred(parameters = 0)
class ComposeLoadingNode(
    loadingColor: String,
    loadingWidth: Float,
    loadingHeight: Float,
    isAnimating: Boolean
) : Modifier.Node(), DrawModifierNode, LayoutAwareModifierNode {

    override fun ContentDrawScope.draw() {
        super.draw()
    }

    var loadingColor: String = loadingColor
        set(value) {
            field = value
        }
    var loadingWidth = loadingWidth
    var loadingHeight = loadingHeight
    var isAnimating = isAnimating

    /**
     * Replaces all four stored values together without touching the view; the new values reach it
     * on the next draw(view).
     */
    fun updateProps(
        loadingColor: String,
        loadingWidth: Float,
        loadingHeight: Float,
        isAnimating: Boolean
    ) {
        this.loadingColor = loadingColor
        this.loadingWidth = loadingWidth
        this.loadingHeight = loadingHeight
        this.isAnimating = isAnimating
    }

    /**
     * A null view is sent to throwRuntimeError before the cast, and a view of any other type fails
     * the cast. isAnimating is pushed on every call, whatever its value. For example, width 0 and
     * height 24 set only the height.
     */
    override fun ContentDrawScope.draw(view: DeclarativeBaseView<*, *>?) {
        if (view == null) {
            throwRuntimeError("view null")
        }
        val realView: KCMPLoadingView = view as KCMPLoadingView
        val viewAttr = realView.viewAttr
        // Empty color and non-positive sizes leave the view's defaults untouched
        if (loadingColor.isNotEmpty()) {
            viewAttr.loadingColor(loadingColor)
        }
        if (loadingWidth > 0) {
            viewAttr.loadingWidth(loadingWidth)
        }
        if (loadingHeight > 0) {
            viewAttr.loadingHeight(loadingHeight)
        }
        viewAttr.isAnimating(isAnimating)
    }
}
