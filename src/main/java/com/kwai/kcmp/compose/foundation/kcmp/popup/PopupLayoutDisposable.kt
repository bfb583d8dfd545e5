/*
 * Removes the popup's slot from the slot provider when the effect is disposed.
 */
package com.kwai.kcmp.compose.foundation.kcmp.popup

import androidx.compose.runtime.DisposableEffectResult
import com.kwai.kcmp.compose.container.SlotProvider
import kotlin.jvm.internal.Ref

internal class PopupLayoutDisposable(
    private val slotProvider: SlotProvider,
    private val slotId: Ref.IntRef
) : DisposableEffectResult {

    override fun dispose() {
        // `element` is read at dispose time, so whatever id the ref holds by then is removed.
        slotProvider.removeSlot(slotId.element)
    }
}
