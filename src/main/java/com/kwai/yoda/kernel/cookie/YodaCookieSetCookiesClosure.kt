/*
 * Runnable that holds one host and its cookie models and passes both to
 * YodaCookie.innerSetHostCookie when run, unless PatchProxy takes over.
 */
package com.kwai.yoda.kernel.cookie

import com.kwai.robust.PatchProxy

class YodaCookieSetCookiesClosure(val host: String, val cookieParams: List<CookieModel>) :
    Runnable {
    override fun run() {
        if (PatchProxy.applyVoid(this, YodaCookieSetCookiesClosure::class.java, "1")) {
            return
        }
        YodaCookie.innerSetHostCookie(host, cookieParams)
    }
}
