/*
 * Calls the clear extension on the code cache root folder and returns Unit, unless PatchProxy
 * handles the call first.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.middleware.skywalker.ext.clear
import com.kwai.robust.PatchProxy
import java.util.concurrent.Callable

object YodaCodeCacheManagerClearClosure : Callable<Unit> {

  override fun call() {
    if (PatchProxy.applyVoid(this, YodaCodeCacheManagerClearClosure::class.java, "1")) {
      return
    }
    YodaCodeCacheManager.getRootFolder().clear()
  }

}
