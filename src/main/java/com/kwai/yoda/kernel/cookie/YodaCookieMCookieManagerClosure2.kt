/*
 * Function object that builds a new CookieManagerWrapper on each call, unless PatchProxy returns
 * something other than the PatchProxyResult class object.
 */
package com.kwai.yoda.kernel.cookie

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object YodaCookieMCookieManagerClosure2 : () -> CookieManagerWrapper {
    override fun invoke(): CookieManagerWrapper {
        val result = PatchProxy.apply(this, YodaCookieMCookieManagerClosure2::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as CookieManagerWrapper
        }
        return CookieManagerWrapper()
    }
}
