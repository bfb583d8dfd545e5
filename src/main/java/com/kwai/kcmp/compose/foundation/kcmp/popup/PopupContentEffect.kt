/*
 * Bundles everything a popup layout needs into a one-argument function that takes a
 * DisposableEffectScope. When invoked, it passes the stored values and that scope to
 * createPopupLayoutEffect and returns its result. The constructor arguments are its only state,
 * and they are kept in read-only fields.
 */
package com.kwai.kcmp.compose.foundation.kcmp.popup

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State

import com.kwai.kcmp.compose.container.SlotProvider
import com.kwai.kcmp.compose.ui.Modifier

import kotlin.jvm.internal.Ref

class PopupContentEffect(sizeRef: Ref.IntRef, slotProvider: SlotProvider, compositionLocalMap: CompositionLocalMap, contentFlags: Int, modifier: Modifier, kPopupPositionProvider: PopupPositionProvider, customPopupProperties: PopupProperties, content: Function0<Unit>, mutableState: State<Boolean>) : Function1<DisposableEffectScope, DisposableEffectResult> {
    private val sizeRef: Ref.IntRef = sizeRef
    private val slotProvider: SlotProvider = slotProvider

    private val compositionLocals: CompositionLocalMap = compositionLocalMap
    private val contentFlags: Int = contentFlags
    private val modifier: Modifier = modifier
    private val positionProvider: PopupPositionProvider = kPopupPositionProvider
    private val properties: PopupProperties = customPopupProperties
    private val content: Function0<Unit> = content
    /**
     * Declared with a nullable element type. A State<Boolean> can still be assigned here because
     * State is covariant in its value.
     */
    private val expandedState: State<Boolean?> = mutableState

    /**
     * Each call runs createPopupLayoutEffect again with the same stored values, so the only thing
     * that changes between calls is the scope.
     */
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        return createPopupLayoutEffect(
            sizeRef, slotProvider, compositionLocals, contentFlags, modifier, positionProvider, properties, content,
            expandedState, disposableEffectScope
        )
    }
}
