/*
 * Supplier that returns the id list captured at construction, the same list on every call.
 */
package com.kwai.yoda.cache

import com.kwai.middleware.skywalker.function.Supplier

internal class YodaXCacheGetOfflineMatcherClosure1x1(
  private val ids: List<String>
) : Supplier<List<String>> {

  override fun get(): List<String> {
    return ids
  }

}
