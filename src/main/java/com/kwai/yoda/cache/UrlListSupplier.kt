/*
 * Supplies the same URL list it was built with on every call.
 */
package com.kwai.yoda.cache

import com.kwai.middleware.skywalker.function.Supplier

internal class UrlListSupplier(private val urls: List<String>) : Supplier<List<String>> {

  override fun get(): List<String> {
    return urls
  }
}
