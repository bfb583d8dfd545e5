/*
 * Declares the shadow node for text components, passing text-specific props, a fresh layout state
 * and an event emitter bound to those same props to the base node by default.
 */
package com.kwai.kcmp.component.kwui.android.component.text

import android.content.Context
import com.kwai.kcmp.component.kwui.android.component.base.KWUIShadowNode
import com.kwai.kcmp.component.kwui.android.component.base.event.KWUIEventEmitter
import com.kwai.kcmp.component.kwui.android.component.base.layout.BaseState

class KWUITextNode(
  context: Context,
  props: KWUITextProps = KWUITextProps(context),
  state: BaseState = BaseState(),
  eventEmitter: KWUIEventEmitter = KWUIEventEmitter(props)
) : KWUIShadowNode(
  context,
  props,
  state,
  eventEmitter
) {

  /**
   * Narrows the base getter's result to KWUITextProps so callers can read text fields without
   * casting.
   */
  override fun getProps(): KWUITextProps {
    return super.getProps() as KWUITextProps
  }
}
