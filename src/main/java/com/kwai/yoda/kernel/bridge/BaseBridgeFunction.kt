package com.kwai.yoda.kernel.bridge

import com.kwai.middleware.azeroth.scheduler.AzerothSchedulers
import com.kwai.middleware.leia.response.EmptyResponse
import com.kwai.yoda.bridge.YodaException
import com.kwai.yoda.kernel.container.YodaWebView
import io.reactivex.Observable

/**
 * @desc Bridge Base Function
 */
abstract class BaseBridgeFunction {

    /**
     * Set per instance; the known values are BatchBridgeType.TYPE_YODA and TYPE_BRIDGE_CENTER.
     */
    var bridgeType: String = "yoda"

    abstract val namespace: String

    abstract val command: String

    /**
     * Executes the bridge call and returns its result, or null for an empty response
     */
    @Throws(YodaException::class)
    abstract fun invoke(webView: YodaWebView?, invokeContext: BridgeInvokeContext): Any?

    /**
     * Indicate whether this bridge is shareable
     */
    open fun isShareable(): Boolean {
        return false
    }

    /**
     * Indicate whether this bridge need callback to H5
     */
    open fun needCallback(): Boolean {
        return true
    }

    /**
     * Indicate whether this bridge should run on MainThread
     */
    open fun shouldOnMainThread(): Boolean {
        return false
    }

    /**
     * Indicate whether this bridge should run on WorkerThread
     */
    open fun shouldOnWorkerThread(): Boolean {
        return false
    }

    /**
     * Wrap Result to observable
     */
    @Throws(com.kwai.yoda.kernel.YodaException::class)
    open fun invokeObservable(webView: YodaWebView?, invokeContext: BridgeInvokeContext): Observable<Any> {
        // RxJava rejects null from fromCallable, so a null invoke result becomes EmptyResponse;
        // FunctionResult.createSuccessResult later drops it so no data is sent.
        var observable = Observable.fromCallable { invoke(webView, invokeContext) ?: EmptyResponse() }
        // Main thread wins when both flags are true; with neither, the work runs on whichever
        // thread subscribes.
        if (shouldOnMainThread()) {
            observable = observable.subscribeOn(AzerothSchedulers.mainThread())
        } else if (shouldOnWorkerThread()) {
            observable = observable.subscribeOn(AzerothSchedulers.io())
        }
        return observable
    }

    override fun toString(): String {
        // For example namespace "ui" and command "toast" give "Function [ui.toast]".
        return "Function [$namespace.$command]"
    }

    companion object {
        final const val NAMESPACE_SYSTEM = "system"
        final const val NAMESPACE_TOOL = "tool"
        final const val NAMESPACE_UI = "ui"
        final const val NAMESPACE_NETWORK = "network"
        final const val NAMESPACE_WEB_VIEW = "webview"
        final const val NAMESPACE_EVENT = "event"
        final const val NAMESPACE_HYBRID = "hybrid"
    }
}
