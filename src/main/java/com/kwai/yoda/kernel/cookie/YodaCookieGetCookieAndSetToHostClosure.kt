/*
 * Runnable that passes its host collection, which may contain nulls, to
 * YodaCookie.innerGetCookieAndSetToHost when run, unless PatchProxy takes over.
 */
package com.kwai.yoda.kernel.cookie

import com.kwai.robust.PatchProxy

class YodaCookieGetCookieAndSetToHostClosure(
    val host: Collection<String?>,
) : Runnable {
    override fun run() {
        if (PatchProxy.applyVoid(this, YodaCookieGetCookieAndSetToHostClosure::class.java, "1")) {
            return
        }
        YodaCookie.innerGetCookieAndSetToHost(host)
    }
}
