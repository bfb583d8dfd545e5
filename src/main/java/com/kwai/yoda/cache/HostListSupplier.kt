/*
 * Supplies the same host list it was built with on every call.
 */
package com.kwai.yoda.cache

import com.kwai.middleware.skywalker.function.Supplier

internal class HostListSupplier(private val hosts: List<String>) : Supplier<List<String>> {

  override fun get(): List<String> {
    return hosts
  }
}
