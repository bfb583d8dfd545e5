package com.kwai.sdk.wsd

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.util.concurrent.ConcurrentHashMap

/**
 * Acts as a Function0 factory for a ConcurrentHashMap from Int to Long. A value returned by
 * PatchProxy.apply, other than the PatchProxyResult class object, is cast and used instead of a
 * new empty map.
 */
object NeedDetectViewsInitializer : Function0<ConcurrentHashMap<Int, Long>> {
  override fun invoke(): ConcurrentHashMap<Int, Long> {
    val result = PatchProxy.apply(this, NeedDetectViewsInitializer::class.java, "1")
    return if (result != PatchProxyResult::class.java) {
      result as ConcurrentHashMap<Int, Long>
    } else {
      ConcurrentHashMap<Int, Long>()
    }
  }
}
