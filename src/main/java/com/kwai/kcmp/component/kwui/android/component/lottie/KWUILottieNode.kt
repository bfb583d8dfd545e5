/*
 * Shadow node for the Lottie component. Its getters narrow the base node's props and event emitter
 * to the Lottie types. By default the emitter is built from the same props instance the node
 * holds.
 */
package com.kwai.kcmp.component.kwui.android.component.lottie

import android.content.Context
import com.kwai.kcmp.component.kwui.android.component.base.KWUIShadowNode
import com.kwai.kcmp.component.kwui.android.component.base.layout.BaseState

class KWUILottieNode constructor(
  context: Context,
  props: KWUILottieProps = KWUILottieProps(context),
  state: BaseState = BaseState(),
  eventEmitter: KWUILottieEventEmitter = KWUILottieEventEmitter(props)
) : KWUIShadowNode(
  context,
  props,
  state,
  eventEmitter
) {
  /**
   * The cast holds only while the node was given a KWUILottieEventEmitter.
   */
  override fun getEventEmitter(): KWUILottieEventEmitter {
    return super.getEventEmitter() as KWUILottieEventEmitter
  }

  override fun getProps(): KWUILottieProps {
    return super.getProps() as KWUILottieProps
  }

}
