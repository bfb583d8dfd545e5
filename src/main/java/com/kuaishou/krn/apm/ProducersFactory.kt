/*
 * Function object that returns a new empty ConcurrentHashMap from Int to MemoryEventProducer on
 * each call, unless PatchProxy.apply yields another result, which is cast and returned.
 */
package com.kuaishou.krn.apm

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.util.concurrent.ConcurrentHashMap

object ProducersFactory : () -> ConcurrentHashMap<Int, MemoryEventProducer> {
  override fun invoke(): ConcurrentHashMap<Int, MemoryEventProducer> {
    val result = PatchProxy.apply(this, ProducersFactory::class.java, "1")
    if (result != PatchProxyResult::class.java) {
      return result as ConcurrentHashMap<Int, MemoryEventProducer>
    }
    return ConcurrentHashMap()
  }
}
