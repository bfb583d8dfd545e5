/*
 * Adapts functions that return FunctionResultParams from invoke(webView, params) onto
 * BaseBridgeFunction. invokeObservable wraps that call with fromCallable, so invoke runs only on
 * subscription, and any exception it throws reaches the subscriber as an error. The kernel-style
 * invoke override returns null unless patched, and handler is a final no-op, so subclasses
 * implement only the string-based invoke. setInvokeStartTimestamp records the start time in
 * invokeTimestamp.
 */
package com.kwai.yoda.function

import androidx.annotation.CallSuper
import com.kwai.middleware.azeroth.scheduler.AzerothSchedulers
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.bridge.YodaException
import com.kwai.yoda.kernel.bridge.BaseBridgeFunction
import com.kwai.yoda.kernel.bridge.BridgeInvokeContext
import com.kwai.yoda.kernel.container.YodaWebView
import io.reactivex.Observable
import org.json.JSONException

@Deprecated("Use BaseBridgeFunction directly")
@Suppress("unused")
abstract class YodaBaseFunction : BaseBridgeFunction(), IFunction {
  var invokeTimestamp: Long = 0L

  /**
   * Function 主逻辑都在此函数中，除特殊情况外，**开发者必须保证同步并尽快返回结果**.
   * result参数会通过result.mResult返回给H5，如果函数执行发生异常，请填入对应的错误码
  */
  @Throws(YodaException::class, JSONException::class)
  abstract operator fun invoke(webView: YodaBaseWebView?, params: String?): FunctionResultParams

  /**
   * Returns null unless PatchProxy supplies a result; this path never reaches the string-based
   * invoke.
   */
  override fun invoke(webView: YodaWebView?, invokeContext: BridgeInvokeContext): Any? {
    val proxyResult = PatchProxy.applyTwoRefs(webView, invokeContext, this, YodaBaseFunction::class.java, "1")
    if (proxyResult != PatchProxyResult::class.java) {
      return proxyResult
    }
    return null
  }

  @Throws(YodaException::class)
   open fun invokeObservable(webView: YodaBaseWebView?, params: String?) :Observable<FunctionResultParams>{
     val proxyResult = PatchProxy.applyTwoRefs(webView, params, this, YodaBaseFunction::class.java, "2")
     if (proxyResult != PatchProxyResult::class.java) {
       return proxyResult as Observable<FunctionResultParams>
     }
    var observable = Observable.fromCallable {
      invoke(webView, params)
    }
    // The main thread wins when both predicates are true; when neither is true, the work runs on
    // whichever thread subscribes.
    observable = when {
      shouldOnMainThread() -> observable.subscribeOn(AzerothSchedulers.mainThread())
      shouldOnWorkerThread() -> observable.subscribeOn(AzerothSchedulers.io())
      else -> observable
    }
    return observable
  }

  // 空实现，子类不可覆盖
  final override fun handler(
    webView: YodaBaseWebView?,
    params: String?,
    cb: String?,
    url: String?,
    bridgeName: String?
  ) {
  }

  /**
   * Overrides must call super, otherwise invokeTimestamp keeps its default of 0.
   */
  @CallSuper
  override fun setInvokeStartTimestamp(invokeStartTimestamp: Long) {
    invokeTimestamp = invokeStartTimestamp
  }
}
