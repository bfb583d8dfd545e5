/*
 * Ties an image shadow node to image-specific props and an event emitter, building defaults from
 * the context when none are passed; by default the emitter is built from the same props object it
 * is given.
 */
package com.kwai.kcmp.component.kwui.android.component.image

import android.content.Context

import com.kwai.kcmp.component.kwui.android.component.base.KWUIShadowNode
import com.kwai.kcmp.component.kwui.android.component.base.layout.BaseState

class KWUIImageNode(
    context: Context,
    props: KWUIImageProps = KWUIImageProps(context),
    state: BaseState = BaseState(),
    eventEmitter: KWUIImageEventEmitter = KWUIImageEventEmitter(props),
) : KWUIShadowNode(
    context,
    props,
    state,
    eventEmitter,
) {
    override val eventEmitter: KWUIImageEventEmitter
        get() = super.eventEmitter as KWUIImageEventEmitter

    override val props: KWUIImageProps
        get() = super.props as KWUIImageProps
}
