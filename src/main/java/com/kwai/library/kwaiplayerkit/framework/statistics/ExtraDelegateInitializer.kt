/*
 * Returns a new, empty ConcurrentHashMap of string keys to arbitrary values each time it is
 * invoked.
 */
package com.kwai.library.kwaiplayerkit.framework.statistics

import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.functions.Function0

internal object ExtraDelegateInitializer : Function0<ConcurrentHashMap<String, Any>> {
  override fun invoke(): ConcurrentHashMap<String, Any> {
    return ConcurrentHashMap<String, Any>()
  }
}
