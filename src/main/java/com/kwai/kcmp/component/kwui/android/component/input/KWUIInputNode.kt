/*
 * Shadow node for an input component: it passes input-specific props, state and event emitter to
 * KWUIShadowNode and narrows the inherited getters to the input types by casting.
 */
package com.kwai.kcmp.component.kwui.android.component.input

import android.content.Context
import com.kwai.kcmp.component.kwui.android.component.base.KWUIShadowNode
import com.kwai.kcmp.component.kwui.android.component.base.layout.BaseState

class KWUIInputNode(
        context: Context,
        props: KWUIInputProps = KWUIInputProps(context),
        state: BaseState = BaseState(),
        eventEmitter: KWUIInputEventEmitter = KWUIInputEventEmitter(props)
) : KWUIShadowNode(context, props, state, eventEmitter) {

    override fun getEventEmitter(): KWUIInputEventEmitter {
        // The cast throws ClassCastException if the base returns an emitter of another type.
        return super.getEventEmitter() as KWUIInputEventEmitter
    }

    override fun getProps(): KWUIInputProps {
        // The cast fails in the same way for non-input props.
        return super.getProps() as KWUIInputProps
    }
}
