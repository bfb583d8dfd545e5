/*
 * Supplies the Gson for the lazy gson value: a default Gson, unless the patch hook returns a
 * replacement.
 */
package com.kwai.kop.pecan

import com.google.gson.Gson
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object GsonInitializer : () -> Gson {
  override fun invoke(): Gson {
    val result = PatchProxy.apply(this, GsonInitializer::class.java, "1")
    if (result !== PatchProxyResult::class.java) {
      return result as Gson
    }
    return Gson()
  }
}
