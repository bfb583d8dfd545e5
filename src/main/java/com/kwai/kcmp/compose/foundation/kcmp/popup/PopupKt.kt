/*
 * Shows composable content in a popup that is composed into a separate slot rather than inline,
 * fading it in and out and, when dismissOnClickOutside is set, closing it on a touch outside its
 * content. Both public Popup overloads lead to PopupLayout, which adds a slot through
 * LocalSlotProvider on first composition and removes it on disposal. That slot hosts a shadow
 * layout node whose child is PopupContent. PopupContent builds its own node backed by
 * PopupContentViewImpl and measured by PopupContentMeasurePolicy, and drives a
 * MutableTransitionState: it turns true after launch and false on an outside Down touch, and once
 * the state settles hidden, onDismissRequest runs.
 */
package com.kwai.kcmp.compose.foundation.kcmp.popup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ReusableComposeNode
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import com.kwai.kcmp.compose.KCMPApplier
import com.kwai.kcmp.compose.animation.AnimatedVisibility
import com.kwai.kcmp.compose.animation.core.MutableTransitionState
import com.kwai.kcmp.compose.animation.core.tween
import com.kwai.kcmp.compose.animation.fadeIn
import com.kwai.kcmp.compose.animation.fadeOut
import com.kwai.kcmp.compose.container.LocalSlotProvider
import com.kwai.kcmp.compose.foundation.clickable
import com.kwai.kcmp.compose.foundation.layout.Box
import com.kwai.kcmp.compose.ui.Alignment
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.focus.TouchType
import com.kwai.kcmp.compose.ui.focus.touchListener
import com.kwai.kcmp.compose.ui.layout.boundsInRoot
import com.kwai.kcmp.compose.ui.materialize
import com.kwai.kcmp.compose.ui.node.ComposeUiNode
import com.kwai.kcmp.compose.ui.node.KNode
import com.kwai.kcmp.compose.ui.scene.LocalComposeScene
import com.kwai.kcmp.compose.ui.semantics.popup
import com.kwai.kcmp.compose.ui.semantics.semantics
import com.kwai.kcmp.compose.ui.unit.IntOffset

@Composable
fun Popup(
    provider: PopupPositionProvider,
    onDismissRequest: (() -> Unit)? = null,
    properties: PopupProperties = PopupProperties(),
    content: @Composable () -> Unit,
) {

    // This popup semantics modifier is set on the shadow node in the slot, not on PopupContent's
    // own node.
    val modifier = Modifier.semantics { popup() }

    // A null onDismissRequest becomes a no-op lambda, so later code can call it without a null
    // check.
    return PopupLayout(modifier, provider, onDismissRequest ?: {}, properties, content)
}

@Composable
fun Popup(
    alignment: Alignment = Alignment.TopStart,
    offset: IntOffset = IntOffset(0, 0),
    onDismissRequest: (() -> Unit)? = null,
    properties: PopupProperties = PopupProperties(),
    content: @Composable () -> Unit,
) {
    // Keyed on alignment and offset, so a new provider, and with it a new measure policy in
    // PopupContent, is made only when one of them changes.
    val popupPositioner = remember(alignment, offset) {
        AlignmentPopupPositionProvider(alignment, offset)
    }

    return Popup(popupPositioner, onDismissRequest, properties, content)
}

@Composable
private fun PopupContent(
    provider: PopupPositionProvider,
    properties: PopupProperties,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit
) {
    val compositeKeyHash = currentCompositeKeyHash

    val compositionLocalMap = currentComposer.currentCompositionLocalMap

    val scene = LocalComposeScene.current

    val contentMeasurePolicy = remember(provider) { PopupContentMeasurePolicy(provider) }

    // Starts hidden so AnimatedVisibility sees a false-to-true change and plays the fade-in once
    // the next line flips the target.
    val visibleState = remember { MutableTransitionState(false) }
    LaunchedEffect(Unit) { visibleState.targetState = true }

    var modifier: Modifier = Modifier

    var wrappedContent: @Composable () -> Unit = content

    if (properties.dismissOnClickOutside) {
        modifier = currentComposer.materialize(Modifier.touchListener { pointerInput, type, position ->
            if (type == TouchType.Down) {
                // Hit-tests against the popup node's first grandchild; if either level has no
                // children the coordinator is null and no touch dismisses.
                val coordinator = pointerInput.layoutNode.children.firstOrNull()
                    ?.children?.firstOrNull()?.outerCoordinator
                if (coordinator != null && !coordinator.boundsInRoot()
                        .contains(position)
                ) {
                    // Only starts the exit fade; onDismissRequest is deferred to the effect below,
                    // once the fade has finished.
                    visibleState.targetState = false
                }
            }
        })

        // focusable dialog 消费事件
        wrappedContent = {
            Box(modifier = Modifier.clickable { }) {
                content()
            }
        }
    }

    // Restarts whenever any of the three values changes. After an outside touch, targetState is
    // false while currentState stays true; when the 75 ms fade-out ends, currentState becomes
    // false and the state is idle, so the dismiss callback fires.
    LaunchedEffect(visibleState.isIdle, visibleState.currentState, visibleState.targetState) {
        if (visibleState.isIdle && !visibleState.currentState) {
            onDismissRequest()
        }
    }

    // Keeps the node while either state is true, so the exit fade can finish before the node
    // leaves composition.
    if (visibleState.currentState || visibleState.targetState) {
        // The factory links the view and the node to each other before returning the node.
        ReusableComposeNode<ComposeUiNode, KCMPApplier>(
            factory = {
                val contentView = PopupContentViewImpl(scene)
                val node = KNode(contentView)
                contentView.layoutNode = node
                node
            },
            update = {
                set(compositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                set(contentMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                set(modifier, ComposeUiNode.SetModifier)
            },
        ) {
            AnimatedVisibility(
                visibleState = visibleState,
                enter = fadeIn(animationSpec = tween(durationMillis = 150), initialAlpha = 0.0f),
                exit = fadeOut(animationSpec = tween(durationMillis = 75), targetAlpha = 0.0f)
            ) {
                wrappedContent()
            }
        }
    }
}

@Composable
private fun PopupLayout(
    modifier: Modifier = Modifier,
    provider: PopupPositionProvider,
    onDismissRequest: () -> Unit,
    properties: PopupProperties,
    content: @Composable () -> Unit,
) {
    // These let the slot lambda, built once in the DisposableEffect below, read the latest
    // arguments without adding the slot again.
    val currentContent by rememberUpdatedState(content)
    val currentProvider by rememberUpdatedState(provider)
    val currentProperties by rememberUpdatedState(properties)
    val currentOnDismissRequest by rememberUpdatedState(onDismissRequest)

    val compositeKeyHash = currentCompositeKeyHash

    val compositionLocalMap = currentComposer.currentCompositionLocalMap

    val slotProvider = LocalSlotProvider.current

    // Holds the id that addSlot returns; onDispose reads the same variable, so it removes that
    // same slot.
    var slotId = remember { 0 }

    // Keyed on Unit, so the slot is added once, and its lambda keeps the modifier, locals and key
    // hash from that first composition.
    DisposableEffect(Unit) {
        // The popup is composed into a separate slot, carrying over this position's locals and key hash
        slotId = slotProvider.addSlot {
            ReusableComposeNode<ComposeUiNode, KCMPApplier>(
                factory = ComposeUiNode.ShadowLayoutConstructor(false),
                update = {
                    set(compositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    set(modifier, ComposeUiNode.SetModifier)
                },
            ) {
                PopupContent(
                    currentProvider,
                    currentProperties,
                    currentOnDismissRequest,
                    currentContent
                )
            }
        }

        onDispose {
            slotProvider.removeSlot(slotId)
        }
    }
}
