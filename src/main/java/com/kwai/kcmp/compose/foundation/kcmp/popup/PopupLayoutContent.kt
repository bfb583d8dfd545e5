/*
 * Emits the popup's layout node and composes the popup content inside it, as a plain `(Composer,
 * Int)` function object. On first composition it remembers a factory that wraps a
 * `PopupContentView` in a `KNode`. `ReusableComposeNode` then applies the composition locals, key
 * hash, `PopupMeasurePolicy` and modifier through `update`. The position provider, properties,
 * dismiss callback and content are held as `State` and read during composition, so changes to them
 * recompose the content without building a new instance.
 */
package com.kwai.kcmp.compose.foundation.kcmp.popup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.ReusableComposeNode
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.kwai.kcmp.compose.KCMPApplier
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.node.ComposeUiNode
import com.kwai.kcmp.compose.ui.node.KNode

internal class PopupLayoutContent(
    private val localMap: CompositionLocalMap,
    private val compositeKeyHash: Int,
    private val modifier: Modifier,
    private val popupPositionProvider: State<PopupPositionProvider>,
    private val properties: State<PopupProperties>,
    private val onDismissRequest: State<() -> Unit>,
    private val currentContent: State<@Composable () -> Unit>
) : (Composer, Int) -> Unit {
    @Composable
    @ComposableTarget(applier = "com.kwai.kcmp.compose.ui.UiComposable")
    override fun invoke(composer: Composer, stage: Int) {
        // Remembering the factory keeps the same lambda across recompositions, so the node is
        // created once and reused.
        val nodeFactory = remember<() -> ComposeUiNode> {
            { KNode(PopupContentView()) {} }
        }
        // The dismiss wrapper passed into `PopupContent` is remembered per `State` object and
        // reads `.value` only when called. It therefore always invokes the latest callback while
        // its own identity stays stable.
        ReusableComposeNode<ComposeUiNode, KCMPApplier>(
            factory = nodeFactory,
            update = {
                set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                set(PopupMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                set(modifier, ComposeUiNode.SetModifier)
            },
            content = {
                PopupContent(
                    popupPositionProvider = popupPositionProvider.value,
                    properties = properties.value,
                    onDismissRequest = remember(onDismissRequest) { { onDismissRequest.value() } },
                    content = currentContent.value
                )
            }
        )
    }
}
