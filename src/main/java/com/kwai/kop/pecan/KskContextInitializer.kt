/*
 * Backs the lazy kskContext value with the context from KskManager.kskConfig, so the first read of
 * kskContext depends on that config being reachable.
 */
package com.kwai.kop.pecan

import android.content.Context
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object KskContextInitializer : () -> Context {
  override fun invoke(): Context {
    val result = PatchProxy.apply(this, KskContextInitializer::class.java, "1")
    if (result !== PatchProxyResult::class.java) {
      return result as Context
    }
    return KskManager.kskConfig.context
  }
}
