/*
 * Supplies the YodaV2 bridge holder on demand as a no-argument function object.
 */
package com.kwai.yoda.bridge

import com.kwai.yoda.kernel.YodaV2
import com.kwai.yoda.kernel.bridge.YodaBridgeHolder

object BridgeHolderProvider : Function0<YodaBridgeHolder> {
  override fun invoke(): YodaBridgeHolder {
    return YodaV2.bridgeHolder
  }
}
