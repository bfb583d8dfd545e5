/*
 * Base web function that wraps the synchronous invoke in a deferred RxJava Observable. It picks
 * the subscription scheduler from shouldOnMainThread and shouldOnWorkerThread, and it offers Gson
 * decoding of the JSON params string. Subclasses supply namespace, command, source and invoke. The
 * defaults leave autoCallback on and both thread flags off.
 */
package com.kwai.middleware.azeroth.web.function

import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.scheduler.AzerothSchedulers
import com.kwai.middleware.azeroth.web.KwaiWebView
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import io.reactivex.Observable
import java.util.concurrent.Callable

/**
 * The default implementation for IKwaiWebFunction.
 */
abstract class BaseKwaiWebFunction : IKwaiWebFunction {

    override fun invokeObservable(webView: KwaiWebView?, params: String?): Observable<KwaiWebFunctionResult> {
        val result = PatchProxy.applyTwoRefs(webView, params, this, BaseKwaiWebFunction::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as Observable<KwaiWebFunctionResult>
        }
        // fromCallable defers invoke until subscription and emits its result once; an exception
        // thrown by invoke reaches subscribers as onError.
        var observable = Observable.fromCallable(object : Callable<KwaiWebFunctionResult> {
            override fun call(): KwaiWebFunctionResult {
                val callProxy = PatchProxy.apply(this, this.javaClass, "1")
                if (callProxy != PatchProxyResult::class.java) {
                    return callProxy as KwaiWebFunctionResult
                }
                return this@BaseKwaiWebFunction.invoke(webView, params)
            }
        })
        // The main thread wins when both flags are true; when neither is set, invoke runs on
        // whichever thread subscribes.
        if (shouldOnMainThread()) {
            observable = observable.subscribeOn(AzerothSchedulers.mainThread())
        } else if (shouldOnWorkerThread()) {
            observable = observable.subscribeOn(AzerothSchedulers.io())
        }
        return observable
    }

    fun <T> getParamObject(params: String?, typeOfT: Class<T>): T? {
        val result = PatchProxy.applyTwoRefs(params, typeOfT, this, BaseKwaiWebFunction::class.java, "2")
        if (result != PatchProxyResult::class.java) {
            return result as T?
        }
        // Null or empty params give null without calling Gson; otherwise Gson parses the string as
        // typeOfT, so {"a":1} yields an object whose field a is 1.
        return if (params == null || params.isEmpty()) {
            null
        } else Azeroth2.getGson().fromJson(params, typeOfT)
    }

    override fun autoCallback(): Boolean {
        return true
    }

    override fun shouldOnMainThread(): Boolean {
        return false
    }

    override fun shouldOnWorkerThread(): Boolean {
        return false
    }
}
