/*
 * Supplies a new empty HashMap from Int keys to Rx Disposable handles on every invocation.
 */
package com.kwai.yoda.helper

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import io.reactivex.disposables.Disposable

import java.util.HashMap

object PendingTrimerInitializer : () -> HashMap<Int, Disposable> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): HashMap<Int, Disposable> {
        val proxyResult = PatchProxy.apply(this, PendingTrimerInitializer::class.java, "1")
        // A PatchProxy result other than the PatchProxyResult class itself is cast and returned as
        // the map instead of a fresh one.
        if (proxyResult !== PatchProxyResult::class.java) return proxyResult as HashMap<Int, Disposable>
        return HashMap()
    }

}
