/*
 * Runnable that passes its host collection to YodaCookie.innerGetCookieAndSetToHost when run,
 * unless the PatchProxy hook intercepts.
 */
package com.kwai.yoda.kernel.cookie

import com.kwai.robust.PatchProxy

internal class GetCookieAndSetToHostTask internal constructor(val host: Collection<String>) : Runnable {
    override fun run() {
        if (PatchProxy.applyVoid(this, GetCookieAndSetToHostTask::class.java, "1")) {
            return
        }
        YodaCookie.innerGetCookieAndSetToHost(host)
    }
}
