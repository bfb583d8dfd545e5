/*
 * Function object that returns a new, empty CopyOnWriteArrayList of strings on each call, unless
 * PatchProxy supplies the result.
 */
package com.kwai.yoda.kernel.cookie

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import java.util.concurrent.CopyOnWriteArrayList

object YodaCookieMCookieEnableHostsClosure2 : () -> CopyOnWriteArrayList<String> {
    override fun invoke(): CopyOnWriteArrayList<String> {
        val result = PatchProxy.apply(this, YodaCookieMCookieEnableHostsClosure2::class.java, "1")
        // PatchProxy returns the PatchProxyResult class object to mean the call was not handled.
        // Any other value is cast and returned as the list.
        if (result != PatchProxyResult::class.java) {
            @Suppress("UNCHECKED_CAST")
            return result as CopyOnWriteArrayList<String>
        }
        val localHosts = ArrayList<String>()
        return CopyOnWriteArrayList(localHosts)
    }
}
