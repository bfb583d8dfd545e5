/*
 * Keeps a Lottie resource URI, a loop flag and a progress value on a modifier node and applies
 * them to a KCMPLottieImageView during draw. Unlike the loading node, the attribute writes are
 * wrapped in a task passed to performTaskWhenRenderViewDidLoad rather than applied inline.
 */
package com.kwai.kcmp.compose.foundation.kcmp.lottie

import androidx.compose.runtime.internal.StabilityInferred
import com.kwai.kcmp.compose.foundation.kcmp.base.ResourceUri
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.graphics.drawscope.ContentDrawScope
import com.kwai.kcmp.compose.ui.node.DrawModifierNode
import com.kwai.kcmp.compose.ui.node.LayoutAwareModifierNode
import com.kwai.kcmp.core.base.DeclarativeBaseView
import com.kwai.kcmp.core.exception.throwRuntimeError
import com.kwai.kcmp.core.views.kcmp.lottie.KCMPLottieImageView

@StabilityInferred(parameters = 0)
class ComposeLottieNode(
    uri: ResourceUri,
    loop: Boolean,
    progress: Double,
) : Modifier.Node(), DrawModifierNode, LayoutAwareModifierNode {

    override fun ContentDrawScope.draw() {
        super.draw()
    }

    var uri: ResourceUri = uri
        set(value) {
            field = value
        }
    var loop = loop
    var progress = progress

    fun updateProps(
        uri: ResourceUri,
        loop: Boolean,
        progress: Double,
    ) {
        this.uri = uri
        this.loop = loop
        this.progress = progress
    }

    override fun ContentDrawScope.draw(view: DeclarativeBaseView<*, *>?) {
        if (view == null) {
            throwRuntimeError("view null")
        }
        val realView: KCMPLottieImageView = view as KCMPLottieImageView
        // The block reads the node's fields when it runs, so if the task runs after draw returns,
        // values set by a later updateProps are the ones applied.
        realView.performTaskWhenRenderViewDidLoad {
            val viewAttr = realView.viewAttr
            val uri = uri
            viewAttr.uri(uri.toUrl(viewAttr))
            viewAttr.loop(loop)
            // Reading the var once gives the range check and the write the same value. For
            // example, progress 1.5 still applies uri and loop but leaves the view's progress as
            // it was.
            val progress = progress
            // Progress outside [0, 1] is ignored
            if (progress >= 0.0 && progress <= 1.0) {
                viewAttr.progress(progress)
            }
        }
    }
}
