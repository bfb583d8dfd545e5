/*
 * Supplies the WebUserAgentJar from YodaXCache's uaJarSupplier, or a fresh default instance,
 * unless a patch proxy returns one first.
 */
package com.kwai.yoda.cache

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.WebUserAgentJar

object YodaXCacheWebViewUAJar2 : Function0<WebUserAgentJar> {
    override fun invoke(): WebUserAgentJar {
        val patchProxyResult = PatchProxy.apply(this, YodaXCacheWebViewUAJar2::class.java, "1")
        if (patchProxyResult != PatchProxyResult::class.java) {
            return patchProxyResult as WebUserAgentJar
        }
        // If the supplier is unset or yields null, a new default jar is built on every call.
        return YodaXCache.uaJarSupplier?.get() ?: WebUserAgentJar()
    }
}
