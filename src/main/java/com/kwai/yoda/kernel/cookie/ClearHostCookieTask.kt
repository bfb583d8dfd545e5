/*
 * Runnable that clears cookies for its hosts via YodaCookie.innerClearHostCookie, unless the
 * PatchProxy hook intercepts run.
 */
package com.kwai.yoda.kernel.cookie

import com.kwai.robust.PatchProxy

internal class ClearHostCookieTask internal constructor(val hosts: Collection<String>) : Runnable {
    override fun run() {
        if (PatchProxy.applyVoid(this, ClearHostCookieTask::class.java, "1")) {
            return
        }
        YodaCookie.innerClearHostCookie(hosts)
    }
}
