/*
 * Zero-argument factory that builds a new CookieManagerWrapper on each call, or returns the object
 * the PatchProxy hook supplies when it intercepts.
 */
package com.kwai.yoda.kernel.cookie

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object CookieManagerInitializer : () -> CookieManagerWrapper {
    override fun invoke(): CookieManagerWrapper {
        val result = PatchProxy.apply(this, CookieManagerInitializer::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as CookieManagerWrapper
        }
        return CookieManagerWrapper()
    }
}
