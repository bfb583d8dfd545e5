/*
 * Factory function that returns a fresh, empty HashSet of strings on each call.
 */
package com.kwai.yoda.cache

internal object YodaXCacheFirstLoadClosure2 : () -> HashSet<String> {
  override fun invoke() = HashSet<String>()
}
