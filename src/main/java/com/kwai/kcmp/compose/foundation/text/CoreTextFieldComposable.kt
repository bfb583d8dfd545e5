/*
 * Emits one native auto-height text area node during composition and keeps its attributes and
 * event handlers in step with the text field's parameters. The invoke method either skips the
 * whole group or builds a remembered factory that wraps the view held in
 * autoHeightTextAreaViewDelegate and wires its event callbacks. The factory only runs when a node
 * is inserted; on later compositions the existing node is reused. After that, each parameter goes
 * through Updater.set, whose block runs on insertion and afterwards only when that parameter
 * differs from the value recorded in the previous composition.
 */
package com.kwai.kcmp.compose.foundation.text

import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.kwai.kcmp.compose.KCMPApplier
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.focus.FocusRequester
import com.kwai.kcmp.compose.ui.graphics.Brush
import com.kwai.kcmp.compose.ui.graphics.Color
import com.kwai.kcmp.compose.ui.graphics.SolidColor
import com.kwai.kcmp.compose.ui.layout.MeasurePolicy
import com.kwai.kcmp.compose.ui.node.ComposeUiNode
import com.kwai.kcmp.compose.ui.node.KNode
import com.kwai.kcmp.compose.ui.text.TextStyle
import com.kwai.kcmp.compose.ui.text.input.KeyboardType
import com.kwai.kcmp.compose.ui.text.input.TextFieldValue
import com.kwai.kcmp.compose.ui.text.resolveDefaults
import com.kwai.kcmp.compose.ui.unit.LayoutDirection
import com.kwai.kcmp.core.views.AutoHeightTextAreaView
import com.kwai.kcmp.core.views.TextAreaClipboardParams
import com.kwai.kcmp.core.views.TextAreaInputParams
import com.kwai.kcmp.core.views.TextAreaKeyPressParams
import com.kwai.kcmp.core.views.TextAreaSubmitParams

/**
 * Content of CoreTextField: emits the text area node and keeps its attributes and events in sync.
 */
class CoreTextFieldComposable(
    private val autoFocus: Boolean,
    private val onFocus: (() -> Unit)?,
    private val onBlur: (() -> Unit)?,
    private val onInput: ((TextAreaInputParams) -> Unit)?,
    private val onCopy: ((TextAreaClipboardParams) -> Unit)?,
    private val onCut: ((TextAreaClipboardParams) -> Unit)?,
    private val onPaste: ((TextAreaClipboardParams) -> Unit)?,
    private val onSubmit: ((TextAreaSubmitParams) -> Unit)?,
    private val onKeyPress: ((TextAreaKeyPressParams) -> Unit)?,
    private val onTextFieldRef: ((Any?) -> Unit)?,
    private val autoHeightTextAreaViewDelegate: MutableState<AutoHeightTextAreaView>,
    private val focusRequester: FocusRequester,
    private val measurePolicy: MeasurePolicy,
    private val localMap: CompositionLocalMap,
    private val compositeKeyHash: Int,
    private val value: TextFieldValue,
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val textStyle: TextStyle?,
    private val keyboardOptions: KeyboardOptions?,
    private val maxLines: Int,
    private val minLines: Int,
    private val onValueChange: (TextFieldValue) -> Unit,
    private val cursorBrush: Brush,
    private val placeholderText: String?,
    private val placeholderTextColor: Long,
    private val maxLength: Int,
    private val combinedModifier: Modifier,
    private val hasFocusDelegate: MutableState<Boolean>,
) : (Composer, Int) -> Unit {

    @OptIn(ComposeCompilerApi::class)
    override fun invoke(composer: Composer, changed: Int) {
        // The low two bits of changed equal 2 when the caller reports no parameter change and no
        // forced recomposition, so while the composer is skipping the whole node group can be left
        // as it is.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(786887067, changed, -1, "com.kwai.kcmp.compose.foundation.text.CoreTextField.<anonymous>.<anonymous> (CoreTextField.kt:312)")
            }
            composer.startReplaceGroup(1999254780)
            // Uses `or` instead of `||` so that every composer.changed call runs. Each call
            // records its value in the slot table, and short-circuiting would skip records and
            // shift the slots read on the next pass.
            val invalid = composer.changed(autoFocus) or composer.changed(onFocus) or composer.changed(onBlur) or
                composer.changed(onInput) or composer.changed(onCopy) or composer.changed(onCut) or
                composer.changed(onPaste) or composer.changed(onSubmit) or composer.changed(onKeyPress) or
                composer.changed(onTextFieldRef)
            var factory: Any? = composer.rememberedValue()
            // Composer.Empty means nothing has been remembered yet, as on first composition, so
            // the factory is built even when no callback changed.
            if (invalid || factory === Composer.Empty) {
                factory = {
                    KNode(autoHeightTextAreaViewDelegate.value) {
                        viewAttr.autofocus(autoFocus)
                        // Registered even when onFocus is null, because the focusRequester must
                        // still be told about focus that starts in the view.
                        viewEvent.onFocus {
                            focusRequester.requestFocus()
                            onFocus?.invoke()
                        }
                        // This handler and the following ones are attached only when their
                        // callback is non-null, so absent callbacks leave the view without a
                        // listener.
                        if (onBlur != null) {
                            viewEvent.onBlur {
                                onBlur()
                            }
                        }
                        if (onInput != null) {
                            viewEvent.onInput {
                                onInput.invoke(it)
                            }
                        }
                        if (onCopy != null) {
                            viewEvent.onCopy {
                                onCopy.invoke(it)
                            }
                        }
                        if (onCut != null) {
                            viewEvent.onCut {
                                onCut.invoke(it)
                            }
                        }
                        if (onPaste != null) {
                            viewEvent.onPaste {
                                onPaste.invoke(it)
                            }
                        }
                        if (onSubmit != null) {
                            viewEvent.onSubmit {
                                onSubmit.invoke(it)
                            }
                        }
                        if (onKeyPress != null) {
                            viewEvent.onKeyPress {
                                onKeyPress.invoke(it)
                            }
                        }
                        // Hands the new node to the caller once per node creation, after all
                        // listeners are attached.
                        onTextFieldRef?.invoke(this)
                    }
                }
                composer.updateRememberedValue(factory)
            }
            @Suppress("UNCHECKED_CAST")
            val nodeFactory = factory as () -> ComposeUiNode
            composer.endReplaceGroup()

            // Nodes of this kind can only be applied by a KCMPApplier, so any other applier makes
            // composition fail here.
            if (composer.applier !is KCMPApplier) {
                invalidApplier()
            }
            composer.startNode()
            // The factory is used only while inserting. A changed callback rebuilds the remembered
            // factory, but a node that already exists keeps the listeners it was created with.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            // Every following set call compares its value with the one stored at the same position
            // last time and runs its block only on insertion or on a difference.
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            updater.set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            // Runs when the focus flag flips. The view is focused only when the flag is true; a
            // change to false makes no call on the view.
            updater.set(hasFocusDelegate.value) {
                val view = (this as? KNode<*>)?.view as? AutoHeightTextAreaView
                if (view != null && hasFocusDelegate.value) {
                    view.focus()
                }
            }
            // Keyed on the whole TextFieldValue. It pushes only the text to the view and also
            // reapplies the modifier whenever the value changes.
            updater.set(value) {
                ((this as? KNode<*>)?.view as? AutoHeightTextAreaView)?.viewAttr?.text(value.text)
                modifier = combinedModifier
            }
            updater.set(enabled) {
                ((this as? KNode<*>)?.view as? AutoHeightTextAreaView)?.viewAttr?.enabled(enabled)
            }
            updater.set(readOnly) {
                ((this as? KNode<*>)?.view as? AutoHeightTextAreaView)?.viewAttr?.readonly(readOnly)
            }
            updater.set(textStyle) {
                // `null` or `TextStyle.Default` sends nothing, so a style applied earlier stays on
                // the view. Defaults are resolved for left-to-right direction.
                if (textStyle != null && textStyle != TextStyle.Default) {
                    val view = (this as? KNode<*>)?.view as? AutoHeightTextAreaView
                    if (view != null) {
                        // Defaults are filled in before the attributes are written, so the view
                        // receives a complete style instead of unspecified fields.
                        applyTextStyle(view.viewAttr, resolveDefaults(textStyle, LayoutDirection.Ltr))
                    }
                    (this as KNode<*>).invalidateDraw()
                }
            }
            updater.set(keyboardOptions) {
                // A null keyboardOptions sends nothing, so options applied earlier stay on the
                // view.
                if (keyboardOptions != null) {
                    val view = (this as? KNode<*>)?.view as? AutoHeightTextAreaView
                    if (view != null) {
                        updateKeyboardOptions(keyboardOptions, view.viewAttr)
                    }
                }
            }
            // Line limits are not applied to password fields
            if (keyboardOptions?.keyboardType != KeyboardType.Password) {
                // Each branch has its own group key, so switching to or from a password keyboard
                // replaces the group cleanly. Limits already sent stay on the view, because the
                // empty password branch resets nothing.
                composer.startReplaceGroup(1999254781)
                updater.set(maxLines) {
                    ((this as? KNode<*>)?.view as? AutoHeightTextAreaView)?.viewAttr?.maxLines(maxLines)
                }
                updater.set(minLines) {
                    ((this as? KNode<*>)?.view as? AutoHeightTextAreaView)?.viewAttr?.minLines(minLines)
                }
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1999254782)
                composer.endReplaceGroup()
            }
            // Runs again only when the onValueChange lambda itself changes. The listener wraps
            // params.value alone in a new TextFieldValue.
            updater.set(onValueChange) {
                ((this as? KNode<*>)?.view as? AutoHeightTextAreaView)?.viewEvent?.onChange { params ->
                    onValueChange(TextFieldValue(params.value))
                }
            }
            updater.set(cursorBrush) {
                val view = (this as? KNode<*>)?.view as? AutoHeightTextAreaView
                // Only solid colors can become a cursor color. Gradient or other brushes send
                // nothing.
                if (view != null && cursorBrush is SolidColor) {
                    view.viewAttr.cursorColor(cursorBrush.value.toKuiklyColor())
                }
            }
            updater.set(placeholderText) {
                if (placeholderText != null) {
                    ((this as? KNode<*>)?.view as? AutoHeightTextAreaView)?.viewAttr?.placeholderText(placeholderText)
                }
            }
            // The Long is wrapped in Color so the comparison is made on the color value. The same
            // Long is converted again inside the block.
            updater.set(Color(placeholderTextColor)) {
                ((this as? KNode<*>)?.view as? AutoHeightTextAreaView)?.viewAttr
                    ?.placeholderColor(Color(placeholderTextColor).toKuiklyColor())
            }
            updater.set(maxLength) {
                // A maxLength of zero or below sends nothing. For example, 0 leaves any earlier
                // limit in place, while 140 caps input at 140.
                if (maxLength > 0) {
                    ((this as? KNode<*>)?.view as? AutoHeightTextAreaView)?.viewAttr?.maxLength(maxLength)
                }
            }
            // Keyed on the modifier itself, so a new modifier reaches the node even when the value
            // has not changed.
            updater.set(combinedModifier) {
                modifier = combinedModifier
            }
            // Closes the node started above, and trace end pairs with the trace start only when
            // tracing is active.
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
