/*
 * Runnable that writes the given cookie models for one host via YodaCookie.innerSetHostCookie,
 * unless the PatchProxy hook intercepts run.
 */
package com.kwai.yoda.kernel.cookie

import com.kwai.robust.PatchProxy

internal class SetCookiesTask internal constructor(val host: String, val cookieParams: List<CookieModel>) : Runnable {
    override fun run() {
        if (PatchProxy.applyVoid(this, SetCookiesTask::class.java, "1")) {
            return
        }
        YodaCookie.innerSetHostCookie(host, cookieParams)
    }
}
