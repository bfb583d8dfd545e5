/*
 * Ties the scroll props and scroll event emitter to a KWUIShadowNode, with defaults built from the
 * context. Both are passed to the base constructor and read back through overriding properties
 * that cast to the scroll-specific types.
 */
package com.kwai.kcmp.component.kwui.android.component.scroller

import android.content.Context
import com.kwai.kcmp.component.kwui.android.component.base.KWUIShadowNode
import com.kwai.kcmp.component.kwui.android.component.base.layout.BaseState

/**
 * KWUIScrollNode
 * description: KWUIScroll 节点，负责管理滚动视图的布局和状态
 *
 */
internal class KWUIScrollNode constructor(
    context: Context,
    props: KWUIScrollProps = KWUIScrollProps(context),
    state: BaseState = BaseState(),
    eventEmitter: KWUIScrollEventEmitter = KWUIScrollEventEmitter(
        props
    )
) : KWUIShadowNode(context, props, state, eventEmitter) {

    /**
     * The cast throws if the base holds an emitter that is not a KWUIScrollEventEmitter, so a
     * custom emitter passed in must be of this type.
     */
    override val eventEmitter: KWUIScrollEventEmitter
        get() = super.eventEmitter as KWUIScrollEventEmitter

    override val props: KWUIScrollProps
        get() = super.props as KWUIScrollProps
}
