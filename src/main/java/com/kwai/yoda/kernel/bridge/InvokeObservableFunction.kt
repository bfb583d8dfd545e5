/*
 * Turns a bridge function into an RxJava mapping step. It calls the function's observable form
 * with the shared invoke context and whatever web view the holder points to when apply runs.
 */
package com.kwai.yoda.kernel.bridge

import com.kwai.yoda.kernel.YodaException
import com.kwai.yoda.kernel.container.YodaWebView
import io.reactivex.Observable
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

class InvokeObservableFunction(
        private val webView: Ref.ObjectRef<YodaWebView?>,
        private val invokeContext: BridgeInvokeContext
) : Function<BaseBridgeFunction, Observable<Any>> {
    @Throws(YodaException::class)
    override fun apply(function: BaseBridgeFunction): Observable<Any> =
            // 在调用时读取当前的 webView 引用
            function.invokeObservable(webView.element, invokeContext)
}
