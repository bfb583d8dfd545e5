/*
 * Consumer that ignores its Unit value and only writes an info log about injectMemoryCache under
 * the YodaXCache tag.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

internal object YodaXCacheDecideInjectMemoryCacheClosure4 : Consumer<Unit> {
  override fun accept(t: Unit) {
    YodaLogcat.i("YodaXCache", "decideInjectMemoryCache, injectMemoryCache")
  }
}
