package com.kwai.middleware.azeroth.web.function

import com.kwai.middleware.azeroth.web.KwaiWebView
import io.reactivex.Observable

/**
 * Kwai Web Function Interface Definition
 */
interface IKwaiWebFunction {

    /**
     * Implementations must supply namespace, command and source, because BaseKwaiWebFunction gives
     * no defaults for them.
     */
    val namespace: String

    val command: String

    val source: String

    /**
     * Whether to automatically callback the result
     */
    fun autoCallback(): Boolean

    /**
     * Whether to run on the main thread
     */
    fun shouldOnMainThread(): Boolean

    /**
     * Whether to run on work thread
     */
    fun shouldOnWorkerThread(): Boolean

    /**
     * This method is wrapped as Observable and called by Azeroth2 kernel
     */
    fun invokeObservable(webView: KwaiWebView?, params: String?): Observable<KwaiWebFunctionResult>

    /**
     * The specific invoking
     */
    operator fun invoke(webView: KwaiWebView?, params: String?): KwaiWebFunctionResult
}
