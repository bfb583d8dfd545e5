/*
 * Shadow node for a text area that passes its props, state and event emitter to KWUIShadowNode,
 * defaulting each one from the context when none is given. Its getters narrow the base results to
 * the text-area types, so callers get KWUITextAreaProps and KWUITextAreaEventEmitter without
 * casting.
 */
package com.kwai.kcmp.component.kwui.android.component.textarea

import android.content.Context

import com.kwai.kcmp.component.kwui.android.component.base.KWUIShadowNode
import com.kwai.kcmp.component.kwui.android.component.base.layout.BaseState
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class KWUITextAreaNode(
    context: Context,
    props: KWUITextAreaProps = KWUITextAreaProps(context),
    state: BaseState = BaseState(),
    eventEmitter: KWUITextAreaEventEmitter = KWUITextAreaEventEmitter(props)
) : KWUIShadowNode(context, props, state, eventEmitter) {

    override fun getEventEmitter(): KWUITextAreaEventEmitter {
        val result = PatchProxy.apply(this, KWUITextAreaNode::class.java, "1")
        // Any result other than the PatchProxyResult class is returned as is; otherwise the base
        // emitter is cast, which fails if it has another type.
        if (result != PatchProxyResult::class.java) {
            return result as KWUITextAreaEventEmitter
        }
        return super.getEventEmitter() as KWUITextAreaEventEmitter
    }

    override fun getProps(): KWUITextAreaProps {
        val result = PatchProxy.apply(this, KWUITextAreaNode::class.java, "2")
        if (result != PatchProxyResult::class.java) {
            return result as KWUITextAreaProps
        }
        return super.getProps() as KWUITextAreaProps
    }
}
