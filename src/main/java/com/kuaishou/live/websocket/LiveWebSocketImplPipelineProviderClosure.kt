/*
 * Supplies the web socket's runnablePipeline whenever the pipeline is asked for, unless PatchProxy
 * returns a replacement object.
 */
package com.kuaishou.live.websocket

import com.kuaishou.live.longconnection.connector.RunnablePipeline
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal class LiveWebSocketImplPipelineProviderClosure(
  private val webSocket: LiveWebSocketImpl
) : LiveWebSocketImpl.PipelineProvider {

  override val pipeline: RunnablePipeline
    get() {
      val result = PatchProxy.apply(this, LiveWebSocketImplPipelineProviderClosure::class.java, "1")
      // PatchProxy returns the PatchProxyResult class as a marker meaning it did not handle the
      // call; any other result is cast and used.
      if (result !== PatchProxyResult::class.java) {
        return result as RunnablePipeline
      }
      return webSocket.runnablePipeline
    }
}
