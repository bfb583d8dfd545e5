/*
 * Returns a new, empty map from Int keys to Disposable handles on each invoke call, unless
 * PatchProxy.apply yields a replacement value.
 */
package com.kwai.yoda.helper

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import function.ConnectionWaiter
import io.reactivex.disposables.Disposable

object WebViewMemOptHelperPendingTrimerClosure2: ConnectionWaiter< HashMap<Int, Disposable>> {
    override fun invoke(): HashMap<Int, Disposable> {
        // A hotfix patch may supply the result instead
        val result = PatchProxy.apply(this,
            WebViewMemOptHelperPendingTrimerClosure2::class.java,"1")
        // The PatchProxyResult class object, compared by identity, means no replacement was given.
        if (result !== PatchProxyResult::class.java) return result as HashMap<Int, Disposable>
        return HashMap<Int, Disposable>()
    }
}
