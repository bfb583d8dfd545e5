/*
 * Android text-input component that turns prop updates into event listeners and font settings, and
 * answers focus, blur and clear calls on its view. setProp tries its own keys first and hands only
 * unknown keys to the base class. Font weight and style are kept in fields across setProp calls.
 * They are folded into one Typeface style on the props when updateViewPropsComplete runs, so that
 * step must follow the setProp calls of an update. Each method first offers its arguments to
 * PatchProxy and returns that result instead whenever it is not the PatchProxyResult class object.
 */
package com.kwai.kcmp.core.render.android.expand.component.input

import android.content.Context
import android.graphics.Typeface
import com.kwai.kcmp.component.kwui.android.component.input.KWUIInputNode
import com.kwai.kcmp.component.kwui.android.component.input.KWUIInputProps
import com.kwai.kcmp.component.kwui.android.component.input.KWUIInputView
import com.kwai.kcmp.core.render.android.expand.component.base.KCMPBaseView
import com.kwai.kcmp.core.views.FontWeight
import com.kwai.kwui.FontStyle
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

open class KCMPInput(context: Context) : KCMPBaseView<KWUIInputNode, KWUIInputView>(context) {
    companion object {
        const val VIEW_NAME = "KCMPInput"
    }

    /**
     * Holds the last fontWeight received and stays set across updates until replaced. It is null
     * only while no weight has been given.
     */
    private var fontWeight: String? = null
    private var fontStyle: FontStyle? = null

    /**
     * Requests focus on the raw view, then signals completion by invoking the callback with null.
     * props is not read.
     */
    private fun focus(props: KWUIInputProps, view: KWUIInputView, callback: ((Any?) -> Unit)?): Void? {
        val patchResult = PatchProxy.applyThreeRefs(props, view, callback, this, KCMPInput::class.java, "7")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Void?
        }
        view.requestFocus()
        callback?.invoke(null)
        return null
    }

    private fun blur(props: KWUIInputProps, view: KWUIInputView, callback: ((Any?) -> Unit)?): Void? {
        val patchResult = PatchProxy.applyThreeRefs(props, view, callback, this, KCMPInput::class.java, "8")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Void?
        }
        view.clearFocus()
        callback?.invoke(null)
        return null
    }

    /**
     * Empties both the props text and the view's text so the two agree, then invokes the callback
     * with null.
     */
    private fun clear(props: KWUIInputProps, view: KWUIInputView, callback: ((Any?) -> Unit)?): Void? {
        val patchResult = PatchProxy.applyThreeRefs(props, view, callback, this, KCMPInput::class.java, "6")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Void?
        }
        props.text = ""
        view.applyText("")
        callback?.invoke(null)
        return null
    }

    /**
     * Sends focus, blur and clear to the private helpers, each of which returns null and ignores
     * fnArgs. Any other method name, with its fnArgs, goes to super.call.
     */
    override fun call(method: String, fnArgs: String?, callback: ((Any?) -> Unit)?): Any? {
        val patchResult = PatchProxy.applyThreeRefs(method, fnArgs, callback, this, KCMPInput::class.java, "5")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult
        }
        val inputProps = props as KWUIInputProps
        val rawView = rawView()
        when (method) {
            "focus" -> return focus(inputProps, rawView, callback)
            "blur" -> return blur(inputProps, rawView, callback)
            "clear" -> return clear(inputProps, rawView, callback)
            else -> return super.call(method, fnArgs, callback)
        }
    }

    /**
     * Returns true for event and font keys so that setProp skips the base class, and false for any
     * other key. Event keys register a listener that casts value to a one-argument function only
     * when the event fires, and passes Unit for a null argument.
     */
    private fun setPropInternal(key: String, value: Any?): Boolean {
        val patchResult = PatchProxy.applyTwoRefs(key, value, this, KCMPInput::class.java, "4")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }
        val eventEmitter = shadowNode.eventEmitter
        // fontStyle and fontWeight are only stored here and reach the props in
        // updateViewPropsComplete. A non-String value throws at the cast.
        when (key) {
            "onPaste" -> eventEmitter.on("onPaste") { args -> (value as (result: Any) -> Unit)(args ?: Unit) }
            "onChange" -> eventEmitter.on("onChange") { args -> (value as (result: Any) -> Unit)(args ?: Unit) }
            "onKeyPress" -> eventEmitter.on("onKeyPress") { args -> (value as (result: Any) -> Unit)(args ?: Unit) }
            "onBlur" -> eventEmitter.on("onBlur") { args -> (value as (result: Any) -> Unit)(args ?: Unit) }
            "onCut" -> eventEmitter.on("onCut") { args -> (value as (result: Any) -> Unit)(args ?: Unit) }
            "onCopy" -> eventEmitter.on("onCopy") { args -> (value as (result: Any) -> Unit)(args ?: Unit) }
            "onSubmit" -> eventEmitter.on("onSubmit") { args -> (value as (result: Any) -> Unit)(args ?: Unit) }
            "onInput" -> eventEmitter.on("onInput") { args -> (value as (result: Any) -> Unit)(args ?: Unit) }
            "onFocus" -> eventEmitter.on("onFocus") { args -> (value as (result: Any) -> Unit)(args ?: Unit) }
            "fontStyle" -> fontStyle = FontStyle.fromValue(value as String)
            "fontWeight" -> fontWeight = value as String
            else -> return false
        }
        return true
    }

    /**
     * Only a weight equal to FontWeight.BOLD.value counts as bold, and only FontStyle.ITALIC
     * counts as italic. For example, bold plus ITALIC gives BOLD_ITALIC, bold with a null style
     * gives BOLD, and any other weight string with a null style gives NORMAL.
     */
    private fun getFontStyle(weight: String?, style: FontStyle?): Int {
        val patchResult = PatchProxy.applyTwoRefs(weight, style, this, KCMPInput::class.java, "10")
        if (patchResult != PatchProxyResult::class.java) {
            return (patchResult as Number).toInt()
        }
        return when {
            weight == FontWeight.BOLD.value && style == FontStyle.ITALIC -> Typeface.BOLD_ITALIC
            weight == FontWeight.BOLD.value -> Typeface.BOLD
            style == FontStyle.ITALIC -> Typeface.ITALIC
            else -> Typeface.NORMAL
        }
    }

    /**
     * Writes the combined font style onto the props before the base completion step runs.
     */
    override fun updateViewPropsComplete() {
        if (PatchProxy.applyVoid(this, KCMPInput::class.java, "9")) {
            return
        }
        val props = props as KWUIInputProps
        props.fontStyle = getFontStyle(fontWeight, fontStyle)
        super.updateViewPropsComplete()
    }

    /**
     * Keys accepted by setPropInternal return true at once without reaching super.setProp, and
     * only the rest are forwarded.
     */
    override fun setProp(propKey: String, propValue: Any): Boolean {
        val patchResult = PatchProxy.applyTwoRefs(propKey, propValue, this, KCMPInput::class.java, "3")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }
        if (setPropInternal(propKey, propValue)) {
            return true
        }
        return super.setProp(propKey, propValue)
    }

    override fun createRawView(context: Context, shadow: KWUIInputNode): KWUIInputView {
        val patchResult = PatchProxy.applyTwoRefs(context, shadow, this, KCMPInput::class.java, "2")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as KWUIInputView
        }
        return KWUIInputView(context, shadow)
    }

    override fun createShadowNode(context: Context): KWUIInputNode {
        val patchResult = PatchProxy.applyOneRefs(context, this, KCMPInput::class.java, "1")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as KWUIInputNode
        }
        return KWUIInputNode(context)
    }
}
