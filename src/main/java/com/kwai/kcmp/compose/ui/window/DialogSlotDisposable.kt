/*
 * Disposes a dialog slot: dispose removes from slotProvider the slot whose id slotId holds at that
 * moment, unless PatchProxy handles the call first.
 */
package com.kwai.kcmp.compose.ui.window

import androidx.compose.runtime.DisposableEffectResult
import com.kwai.kcmp.compose.container.SlotProvider
import com.kwai.robust.PatchProxy
import kotlin.jvm.internal.Ref

class DialogSlotDisposable(
    val slotProvider: SlotProvider,
    val slotId: Ref.IntRef,
) : DisposableEffectResult {
    override fun dispose() {
        if (PatchProxy.applyVoidWithListener(this, DialogSlotDisposable::class.java, "1")) {
            return
        }
        slotProvider.removeSlot(slotId.element)
        PatchProxy.onMethodExit(DialogSlotDisposable::class.java, "1")
    }
}
