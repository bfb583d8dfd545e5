/*
 * Yields the supplier's UA jar, or a new default one when absent.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.WebUserAgentJar

object YodaXCacheWebViewUAJarClosure2 : () -> WebUserAgentJar {
    override fun invoke(): WebUserAgentJar = YodaXCache.uaJarSupplier?.get() ?: WebUserAgentJar()
}
