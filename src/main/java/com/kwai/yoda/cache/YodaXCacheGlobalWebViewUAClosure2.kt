/*
 * Function that returns YodaXCache.userAgent, read again each time it is invoked.
 */
package com.kwai.yoda.cache

internal object YodaXCacheGlobalWebViewUAClosure2 : () -> String {
  override fun invoke(): String {
    return YodaXCache.userAgent
  }
}
