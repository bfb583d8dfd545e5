/*
 * Runnable that hands its fixed host collection to YodaCookie.innerClearHostCookie when run,
 * unless PatchProxy takes over the call.
 */
package com.kwai.yoda.kernel.cookie

import com.kwai.robust.PatchProxy

class YodaCookieClearHostCookieClosure(val hosts: Collection<String>) : Runnable {
    override fun run() {
        if (PatchProxy.applyVoid(this, YodaCookieClearHostCookieClosure::class.java, "1")) {
            return
        }
        YodaCookie.innerClearHostCookie(hosts)
    }
}
