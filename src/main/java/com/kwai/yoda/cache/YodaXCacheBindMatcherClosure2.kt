/*
 * Supplier that returns the hyId list captured at construction, the same list on every get call.
 */
package com.kwai.yoda.cache

import com.kwai.middleware.skywalker.function.Supplier

internal class YodaXCacheBindMatcherClosure2(
  private val hyIds: List<String>
) : Supplier<List<String>> {

  override fun get(): List<String> {
    return hyIds
  }

}
