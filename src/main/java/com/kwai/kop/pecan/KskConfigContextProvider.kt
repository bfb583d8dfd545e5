/*
 * Adapts KskConfig to the storage IContextProvider interface by answering each get with the
 * config's context, unless the patch hook supplies another Context.
 */
package com.kwai.kop.pecan

import android.content.Context
import com.kwai.kxb.storage.IContextProvider
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal class KskConfigContextProvider(val config: KskConfig) : IContextProvider {
  override fun get(): Context {
    val result = PatchProxy.apply(this, KskConfigContextProvider::class.java, "1")
    if (result !== PatchProxyResult::class.java) {
      return result as Context
    }
    return config.context
  }
}
