/*
 * Shows a toast layout inside a slot from LocalSlotProvider rather than where Toast is called, and
 * hands callers a remembered controller. The slot is added once and removed when Toast leaves
 * composition. The controller's rebuild trigger bumps a counter that keys the slot content, so
 * ToastLayout and its KCMPToastView are built anew. ToastLayout binds each view to the controller
 * on update.
 */
package com.kwai.kcmp.compose.foundation.kcmp.toast

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import com.kwai.kcmp.compose.container.LocalSlotProvider
import com.kwai.kcmp.compose.extension.MakeKuiklyComposeNode
import com.kwai.kcmp.compose.foundation.layout.BoxMeasurePolicy
import com.kwai.kcmp.compose.ui.Alignment
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.core.views.kcmp.toast.KCMPToastView

@Composable
fun Toast(
    modifier: Modifier = Modifier,
    onInit: (KCMToastController) -> Unit = {},
    content: @Composable () -> Unit = {},
) {
    val controller = remember { KCMToastController() }
    val forceRebuild = remember { mutableIntStateOf(0) }
    // The slot lambda is registered only once, so it reads content through this state to see the
    // latest lambda.
    val currentContent by rememberUpdatedState(content)
    val slotProvider = LocalSlotProvider.current
    var slotId = remember { 0 }
    // Keyed on Unit, so addSlot runs once, and the id it returns is the one removeSlot gets on
    // dispose.
    DisposableEffect(Unit) {
        slotId = slotProvider.addSlot {
            // Changing the key discards the layout and builds it anew
            key(forceRebuild.intValue) {
                ToastLayout(
                    modifier = modifier,
                    controller = controller,
                    onInit = onInit,
                    content = currentContent,
                )
            }
        }
        onDispose {
            slotProvider.removeSlot(slotId)
        }
    }
    // onInit runs before the trigger is set; each trigger call raises the key, for example 0 to 1,
    // which rebuilds the layout.
    LaunchedEffect(Unit) {
        onInit(controller)
        controller.setRebuildTrigger {
            forceRebuild.intValue++
        }
    }
}

@Composable
internal fun ToastLayout(
    modifier: Modifier = Modifier,
    controller: KCMToastController,
    onInit: (KCMToastController) -> Unit = {},
    content: @Composable () -> Unit = {},
) {
    MakeKuiklyComposeNode<KCMPToastView>(
        factory = { KCMPToastView() },
        modifier = modifier,
        content = content,
        update = { view ->
            controller.setToastView(view)
            onInit(controller)
            controller.executePendingRequestIfNeeded()
        },
        measurePolicy = BoxMeasurePolicy(
            alignment = Alignment.Center,
            propagateMinConstraints = false,
        ),
    )
}
