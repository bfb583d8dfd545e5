/*
 * Maps a bridge function to its invocation Observable, using the web view currently in the shared
 * reference and a fixed invoke context.
 */
package com.kwai.yoda.kernel.bridge

import com.kwai.yoda.kernel.YodaException
import com.kwai.yoda.kernel.container.YodaWebView
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicReference

class YodaWebBridgeInvokeInternalDisposableClosure2(private val webView: AtomicReference<YodaWebView?>,
                       private val invokeContext: BridgeInvokeContext) : Function<BaseBridgeFunction, Observable<Any>> {
    @Throws(YodaException::class)
    override fun apply(t: BaseBridgeFunction): Observable<Any> {
        // The reference is read on each call, so a cleared reference passes null.
        return t.invokeObservable(webView.get(), invokeContext)
    }
}
