/*
 * Returns the current YodaXCache.userAgent, read again on every invocation.
 */
package com.kwai.yoda.cache

internal object GlobalWebViewUaProvider : Function0<String> {
    override fun invoke(): String {
        return YodaXCache.userAgent
    }
}
