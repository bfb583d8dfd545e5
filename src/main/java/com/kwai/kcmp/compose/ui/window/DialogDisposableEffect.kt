/*
 * Wraps the dialog's disposable-effect setup as a function object: invoking it with a
 * DisposableEffectScope passes every captured value, plus that scope, to createDialogEffect and
 * returns that call's DisposableEffectResult unchanged.
 */
package com.kwai.kcmp.compose.ui.window

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import com.kwai.kcmp.compose.container.SlotProvider
import com.kwai.kcmp.compose.foundation.event.OnBackPressedDispatcherOwner
import com.kwai.kcmp.compose.ui.Modifier
import kotlin.jvm.internal.Ref

/**
 * slotId is an IntRef holder rather than a plain Int, so whoever receives it reads its element
 * when used, not when this object was built.
 */
class DialogDisposableEffect(
    val slotId: Ref.IntRef,
    val slotProvider: SlotProvider,
    val backPressedDispatcher: OnBackPressedDispatcherOwner,
    val localMap: CompositionLocalMap,
    val compositeKeyHash: Int,
    val modifier: Modifier,
    val properties: KuiklyDialogProperties,
    val onDismissRequest: () -> Unit,
    val currentContent: State<Function2<Composer, Int, Unit>>,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return createDialogEffect(
            slotId,
            slotProvider,
            backPressedDispatcher,
            localMap,
            compositeKeyHash,
            modifier,
            properties,
            onDismissRequest,
            currentContent,
            scope
        )
    }
}
