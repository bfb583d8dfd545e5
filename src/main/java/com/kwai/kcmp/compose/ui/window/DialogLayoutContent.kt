/*
 * Composes the dialog's own layout node and then the dialog content inside it. A remembered
 * factory creates the node on first insertion as a KNode around an in-window ModalView. After the
 * node is created or reused, an Updater pushes composition locals, key hash, DialogMeasurePolicy
 * and modifier onto it. A remembered dismiss lambda and the current content value are then handed
 * to DialogContent. startReusableNode and endNode must stay paired around all of this.
 */
package com.kwai.kcmp.compose.ui.window

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.kwai.kcmp.compose.KCMPApplier
import com.kwai.kcmp.compose.foundation.event.OnBackPressedDispatcherOwner
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.node.ComposeUiNode
import com.kwai.kcmp.compose.ui.node.KNode
import com.kwai.kcmp.core.views.ModalView
import com.kwai.kcmp.core.views.willDismiss
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

// Emits the dialog's ModalView node; dismissing the modal is routed to the back dispatcher.
class DialogLayoutContent(
    private val backPressedDispatcher: OnBackPressedDispatcherOwner,
    private val localMap: CompositionLocalMap,
    private val compositeKeyHash: Int,
    private val modifier: Modifier,
    private val properties: KuiklyDialogProperties,
    private val onDismissRequest: () -> Unit,
    private val currentContent: State<Function2<Composer, Int, Unit>>,
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Each PatchProxy check in this class works the same way: when it reports handling the
        // call, or returns anything other than the PatchProxyResult class marker, the body below
        // is skipped.
        if (PatchProxy.applyVoidObjectInt(DialogLayoutContent::class.java, "1", this, composer, changed)) {
            return
        }
        // When the changed flags mark the inputs as unchanged and the composer allows skipping,
        // the whole group is skipped and the existing node is kept.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Only starts a trace section when tracing is active; the matching traceEventEnd at the
        // end uses the same check.
        if (isTraceInProgress()) {
            traceEventStart(
                216889629,
                changed,
                -1,
                "com.kwai.kcmp.compose.ui.window.DialogLayout.<anonymous>.<anonymous> (Dialog.kt:305)"
            )
        }

        composer.startReplaceGroup(506949503)
        val dispatcherChanged = composer.changedInstance(backPressedDispatcher)
        var nodeFactory = composer.rememberedValue()
        // The factory is rebuilt when a different dispatcher instance arrives or nothing is
        // remembered yet (Composer.Empty). It is only invoked while inserting, so a node that
        // already exists keeps the listener it was built with.
        if (dispatcherChanged || nodeFactory === Composer.Empty) {
            nodeFactory = factory@{
                val patched = PatchProxy.applyOneRefsWithListener(
                    backPressedDispatcher,
                    null,
                    DialogLayoutContent::class.java,
                    "4"
                )
                if (patched !== PatchProxyResult::class.java) {
                    return@factory patched as ComposeUiNode
                }
                // setInWindow(true) is applied to the ModalView before it is wrapped, so the node
                // is created already configured.
                val node: ComposeUiNode = KNode(ModalView().also { it.setInWindow(true) }) init@{
                    if (PatchProxy.applyTwoRefsWithListener(
                            backPressedDispatcher,
                            this,
                            null,
                            DialogLayoutContent::class.java,
                            "3"
                        ) !== PatchProxyResult::class.java
                    ) {
                        return@init
                    }
                    // The modal's own dismissal becomes a back event, so registered back handlers
                    // decide what happens; onDismissRequest is not called here.
                    viewEvent.willDismiss {
                        if (PatchProxy.applyTwoRefsWithListener(
                                backPressedDispatcher,
                                it,
                                null,
                                DialogLayoutContent::class.java,
                                "2"
                            ) !== PatchProxyResult::class.java
                        ) {
                            return@willDismiss
                        }
                        this@DialogLayoutContent.backPressedDispatcher.onBackPressedDispatcher.dispatchOnBackEvent()
                        PatchProxy.onMethodExit(DialogLayoutContent::class.java, "2")
                    }
                    PatchProxy.onMethodExit(DialogLayoutContent::class.java, "3")
                }
                PatchProxy.onMethodExit(DialogLayoutContent::class.java, "4")
                node
            }
            composer.updateRememberedValue(nodeFactory)
        }
        composer.endReplaceGroup()

        val compositionLocalMap = localMap

        val compositeKeyHash = this.compositeKeyHash

        // Nodes of this type can only be applied by a KCMPApplier; any other applier is reported
        // through invalidApplier before a node is emitted.
        if (composer.applier !is KCMPApplier) {
            invalidApplier()
        }
        composer.startReusableNode()
        // On first composition the remembered factory builds a new node; on later compositions
        // useNode reuses the one already in the slot table.
        if (composer.inserting) {
            composer.createNode(nodeFactory as () -> ComposeUiNode)
        } else {
            composer.useNode()
        }

        val updater = Updater<ComposeUiNode>(composer)
        // Updater.set writes a value to the node only when inserting or when it differs from the
        // last value, so unchanged properties cost nothing on recomposition.
        updater.set(compositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
        updater.set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
        updater.set(DialogMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
        updater.set(modifier, ComposeUiNode.SetModifier)

        composer.startReplaceGroup(-214876641)
        // changed compares onDismissRequest by equality, so a caller passing a fresh lambda each
        // time causes this wrapper to be rebuilt each time.
        val dismissChanged = composer.changed(onDismissRequest)
        var dismissRequest = composer.rememberedValue()
        if (dismissChanged || dismissRequest === Composer.Empty) {
            dismissRequest = dismiss@{
                if (PatchProxy.applyOneRefsWithListener(
                        onDismissRequest,
                        null,
                        DialogLayoutContent::class.java,
                        "5"
                    ) !== PatchProxyResult::class.java
                ) {
                    return@dismiss
                }
                onDismissRequest()
                PatchProxy.onMethodExit(DialogLayoutContent::class.java, "5")
            }
            composer.updateRememberedValue(dismissRequest)
        }
        composer.endReplaceGroup()

        // Reading currentContent.value here ties this composition to that state, so new content
        // recomposes this block without recreating the node.
        DialogContent(properties, dismissRequest as () -> Unit, currentContent.value, composer, 0)
        // Closes the node opened by startReusableNode; DialogContent's output becomes its
        // children.
        composer.endNode()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
