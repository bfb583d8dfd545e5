/*
 * Produces the KskConfig in order of preference: a patch-hook value, then an already set
 * KskManager.mKskConfig, otherwise the result of running KskManager.ensureInit.
 */
package com.kwai.kop.pecan

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object KskConfigInitializer : () -> KskConfig {
  override fun invoke(): KskConfig {
    val result = PatchProxy.apply(this, KskConfigInitializer::class.java, "1")
    if (result !== PatchProxyResult::class.java) {
      return result as KskConfig
    }
    KskManager.mKskConfig?.let { return it }
    // Not configured yet: initialize the manager first
    KskManager.ensureInit()
    // The double-bang throws NullPointerException if ensureInit still left mKskConfig null.
    return KskManager.mKskConfig!!
  }
}
