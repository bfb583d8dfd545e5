/*
 * Zero-argument factory that yields a starting host list: an empty CopyOnWriteArrayList, or
 * whatever list the PatchProxy hook returns when it intercepts the call.
 */
package com.kwai.yoda.kernel.cookie

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.util.concurrent.CopyOnWriteArrayList

internal object CookieEnableHostsInitializer : () -> CopyOnWriteArrayList<String> {
    override fun invoke(): CopyOnWriteArrayList<String> {
        val result = PatchProxy.apply(this, CookieEnableHostsInitializer::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            @Suppress("UNCHECKED_CAST")
            return result as CopyOnWriteArrayList<String>
        }
        // Copy-on-write means iteration sees a snapshot and never throws
        // ConcurrentModificationException.
        return CopyOnWriteArrayList<String>(mutableListOf());
    }
}
