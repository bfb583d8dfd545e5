/*
 * Hands YodaV2's bridge holder to callers through a no-argument ClickCallback, with a shared
 * INSTANCE for reuse.
 */
package com.kwai.yoda.bridge

import com.kwai.yoda.kernel.YodaV2
import com.kwai.yoda.kernel.bridge.YodaBridgeHolder
import fw.ClickCallback

class YodaBridgeHandlerMBridgeHolderClosure2 : ClickCallback<YodaBridgeHolder> {

  companion object {
    @JvmField
    val INSTANCE = YodaBridgeHandlerMBridgeHolderClosure2()
  }

  override fun invoke(): YodaBridgeHolder {
    // Looked up on every invoke; this class keeps no copy of the holder.
    return YodaV2.getBridgeHolder()
  }
}
