/*
 * Groups string constants under an annotation with source retention, so the annotation is gone
 * after compilation and only the string values, inlined at each use, reach runtime.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.model

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class NoCleanReason {
  companion object {
    /**
     * Callers receive the literal text, so editing a value changes what they store or compare,
     * while renaming a constant does not.
     */
    const val BELOW_CACHE_SIZE_LIMIT = "belowCacheSizeLimit"
    const val BELOW_MIN_EXPIRED_LIMIT = "belowMinExpiredLimit"

    const val PRELOAD_INEFFECTIVE = "preloadIneffective"
    const val PRELOAD_IS_WHITELIST = "preloadIsWhitelist"

    const val PROTOCOL_WHITE_LIST = "protocolWhiteList"

    const val PRELOAD_WHITELIST = "preloadWhitelist"
    const val PRELOAD_MATCH = "preloadMatch"
    const val KSWITCH_WHITE_LIST = "kswitchWhiteList"
    const val PRELOAD_USED = "preloadUsed"
    const val PRELOAD_ACTIVITY = "preloadActivity"
    const val PRELOAD_GLOBAL_WHITELIST = "preloadGlobalWhitelist"
    const val HAS_USED = "hasUsed"
  }
}
