/*
 * Playback contract: start and stop it for a KrnContext, and pass it events and bridge hook
 * results as ReadableMaps.
 */
package com.kuaishou.krn.debug.faraday

import com.facebook.react.bridge.ReadableMap
import com.kuaishou.krn.context.KrnContext

interface FaradayPlaybackManager {
  fun startPlayback(krnContext: KrnContext)
  fun stopPlayback(krnContext: KrnContext)
  fun dispatchEvent(params: ReadableMap)
  fun notifyBridgeHookResult(params: ReadableMap)
}
