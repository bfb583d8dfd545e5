/*
 * Renders the KCMPTextArea component on a KWUITextAreaView backed by a KWUITextAreaNode shadow
 * node. setProp first tries its own keys: the event keys bind script callbacks to the shadow
 * node's event emitter, while fontWeight and fontStyle are only remembered, and unhandled keys go
 * to the base view. When a prop batch completes, the remembered pair is turned into a single
 * Typeface style constant on the props. call runs focus, blur and clear directly on the raw view
 * and passes other methods to the base view.
 */
package com.kwai.kcmp.core.render.android.expand.component.textarea

import android.content.Context
import android.graphics.Typeface
import com.kwai.kcmp.component.kwui.android.component.textarea.KWUITextAreaNode
import com.kwai.kcmp.component.kwui.android.component.textarea.KWUITextAreaProps
import com.kwai.kcmp.component.kwui.android.component.textarea.KWUITextAreaView
import com.kwai.kcmp.core.render.android.expand.component.base.KCMPBaseView
import com.kwai.kcmp.core.views.FontWeight
import com.kwai.kwui.FontStyle

/**
 *  描述   KWUI外扩组件 KCMPTextArea（KWUITextArea）的视图层
 */
internal class KCMPTextArea(
    context: Context
) : KCMPBaseView<KWUITextAreaNode, KWUITextAreaView>(context) {
    companion object {
        const val VIEW_NAME = "KCMPTextArea"
    }

    /**
     * These values are kept across updates until updateViewPropsComplete folds them into one
     * typeface style. A later batch that omits either key reuses the stored value.
     */
    private var fontStyle: FontStyle? = null
    private var fontWeight: String? = null

    override fun setProp(propKey: String, propValue: Any): Boolean {
        val finalIsProcess = setPropInternal(propKey, propValue)
        if (finalIsProcess) {
            return true
        }
        return super.setProp(propKey, propValue)
    }

    private fun setPropInternal(propKey: String, propValue: Any): Boolean {
        // Events are registered on the shadow node's emitter, not on the Android view. Each
        // handler forwards the emitted event to the script callback.
        val eventEmitter = shadowNode.eventEmitter
        when (propKey) {
            "onPaste" -> {
                // A null event is replaced by Unit because the callback takes a non-null Any. The
                // same pattern repeats for every event key below.
                eventEmitter.on("onPaste", { event: Any? ->
                    (propValue as (result: Any) -> Unit).invoke(
                        event ?: Unit
                    )
                })
                return true
            }

            "onCut" -> {
                eventEmitter.on("onCut", { event: Any? ->
                    (propValue as (result: Any) -> Unit).invoke(
                        event ?: Unit
                    )
                })
                return true
            }

            "onCopy" -> {
                eventEmitter.on("onCopy", { event: Any? ->
                    (propValue as (result: Any) -> Unit).invoke(
                        event ?: Unit
                    )
                })
                return true
            }

            "onKeyPress" -> {
                eventEmitter.on("onKeyPress", { event: Any? ->
                    (propValue as (result: Any) -> Unit).invoke(
                        event ?: Unit
                    )
                })
                return true
            }

            "onSubmit" -> {
                eventEmitter.on("onSubmit", { event: Any? ->
                    (propValue as (result: Any) -> Unit).invoke(
                        event ?: Unit
                    )
                })
                return true
            }

            "onChange" -> {
                eventEmitter.on("onChange", { event: Any? ->
                    (propValue as (result: Any) -> Unit).invoke(
                        event ?: Unit
                    )
                })
                return true
            }

            "onInput" -> {
                eventEmitter.on("onInput", { event: Any? ->
                    (propValue as (result: Any) -> Unit).invoke(
                        event ?: Unit
                    )
                })
                return true
            }

            "onBlur" -> {
                eventEmitter.on("onBlur", { event: Any? ->
                    (propValue as (result: Any) -> Unit).invoke(
                        event ?: Unit
                    )
                })
                return true
            }

            "onFocus" -> {
                eventEmitter.on("onFocus", { event: Any? ->
                    (propValue as (result: Any) -> Unit).invoke(
                        event ?: Unit
                    )
                })
                return true
            }

            "fontWeight" -> {
                // The value is only stored here and the typeface is computed later, so the order
                // in which fontWeight and fontStyle arrive does not matter.
                fontWeight = propValue as String
                return true
            }

            "fontStyle" -> {
                fontStyle = FontStyle.fromValue(propValue as String)
                return true
            }
        }
        // Returning false sends the key on to the base view's setProp.
        return false
    }

    override fun call(
        method: String,
        params: String?,
        callback: ((result: Any?) -> Unit)?
    ): Any? {
        // props is cast on every call. Methods other than focus, blur and clear go to the base
        // view with the same params and callback.
        val textAreaProps = props as KWUITextAreaProps
        val textArea = rawView()
        when (method) {
            "focus" -> {
                return focus(textAreaProps, textArea, callback)
            }

            "blur" -> {
                return blur(textAreaProps, textArea, callback)
            }

            "clear" -> {
                return clear(textAreaProps, textArea, callback)
            }
        }
        return super.call(method, params, callback)
    }

    /**
     * Empties both the props text and the view text so they agree, then reports completion with a
     * null result. The return type admits only null.
     */
    private fun clear(
        textAreaProps: KWUITextAreaProps,
        textArea: KWUITextAreaView,
        callback: ((result: Any?) -> Unit)?
    ): Nothing? {
        textAreaProps.text = ""
        textArea.applyText("")
        callback?.invoke(null)
        return null
    }

    private fun focus(
        textAreaProps: KWUITextAreaProps,
        textArea: KWUITextAreaView,
        callback: ((result: Any?) -> Unit)?
    ): Nothing? {
        // The callback runs right after the request, with null, whether or not the view actually
        // took focus.
        textArea.requestFocus()
        callback?.invoke(null)
        return null
    }

    private fun blur(
        textAreaProps: KWUITextAreaProps,
        textArea: KWUITextAreaView,
        callback: ((result: Any?) -> Unit)?
    ): Nothing? {
        textArea.clearFocus()
        callback?.invoke(null)
        return null
    }

    override fun updateViewPropsComplete() {
        val textAreaProps = props as KWUITextAreaProps
        // The combined style is written to props before super.updateViewPropsComplete runs.
        textAreaProps.fontStyle = getFontStyle(fontWeight, fontStyle)
        super.updateViewPropsComplete()
    }

    /**
     * The result is bold only when fontWeight equals FontWeight.BOLD.value exactly. For example, a
     * null weight with ITALIC gives Typeface.ITALIC, and both null give Typeface.NORMAL.
     */
    private fun getFontStyle(fontWeight: String?, fontStyle: FontStyle?): Int {
        val isBold = fontWeight == FontWeight.BOLD.value
        return if (isBold && fontStyle == FontStyle.ITALIC) {
            Typeface.BOLD_ITALIC
        } else if (isBold) {
            Typeface.BOLD
        } else if (fontStyle == FontStyle.ITALIC) {
            Typeface.ITALIC
        } else {
            Typeface.NORMAL
        }
    }

    override fun createRawView(context: Context, shadow: KWUITextAreaNode): KWUITextAreaView {
        return KWUITextAreaView(context, shadow)
    }

    override fun createShadowNode(context: Context): KWUITextAreaNode {
        return KWUITextAreaNode(context)
    }
}
