/*
 * Handles exceptions that the React Native bridge reports for one KrnReactInstance.
 * handleException marks the instance ERROR and checks for SyntaxError bundles. It then walks each
 * attached root, finding that root's KrnContext by its tag to unmount and reset it, retry once, or
 * show an error view. Last, it logs a krn_native_exception event for non-JavaScript exceptions.
 * handleCaughtException only logs, and only when enableReportCaughtException is on. UI work is
 * posted with Utils.runOnUiThread or KwaiSchedulers.MAIN.
 */
package com.kuaishou.krn.exception

import com.facebook.jni.CppException
import com.facebook.react.ReactRootView
import com.facebook.react.attachedRoots
import com.facebook.react.bridge.CatalystInstanceImpl
import com.facebook.react.bridge.NativeModuleCallExceptionHandler
import com.facebook.react.common.JavascriptException
import com.facebook.react.devsupport.JSException
import com.facebook.react.uimanager.ReactRoot
import com.kuaishou.krn.bundle.v2.toKopBundle
import com.kuaishou.krn.context.KrnContextUtils
import com.kuaishou.krn.experiment.enableReportCaughtException
import com.kuaishou.krn.experiment.isAutoRetryWhenLoadExceptionEnabled
import com.kuaishou.krn.instance.KrnReactInstance
import com.kuaishou.krn.instance.KrnReactInstanceState
import com.kuaishou.krn.log.KrnEventLogger
import com.kuaishou.krn.log.model.KrnLogCommonParams
import com.kuaishou.krn.logcat.KrnLog
import com.kuaishou.krn.utils.Weak
import com.kuaishou.krn.utils.printStackTrace
import com.kuaishou.krn.widget.react.KrnReactRootView
import com.kwai.theater.component.base.async.KwaiSchedulers
import com.kwai.kop.Kop
import com.velbeno.utility.Utils
import io.reactivex.schedulers.Schedulers

/**
 * KRN 异常处理器
 */
class KrnExceptionHandler(krnReactInstance: KrnReactInstance) : NativeModuleCallExceptionHandler {

    /**
     * Read through the Weak delegate and typed nullable, so every use below goes through safe
     * calls.
     */
    private var mKrnReactInstance: KrnReactInstance? by Weak<KrnReactInstance>()

    init {
        mKrnReactInstance = krnReactInstance
    }

    /**
     * Acts only when the root's tag maps to a KrnContext. With auto-retry off, every exception
     * reports onJSPageError at once and shows the error view on the main scheduler. With it on,
     * the handling depends on whether the error is native or JavaScript.
     */
    private fun handleExceptionInReactRoot(reactRoot: ReactRoot, e: Exception) {
        val krnContext = KrnContextUtils.getKrnContext(reactRoot.rootViewTag)
        krnContext?.let {
            KrnLog.w("An exception occurred in ReactInstanceManager：${mKrnReactInstance?.reactInstanceManager?.hashCode()}.The value associated with rootTag is ${reactRoot.rootViewTag} and the value of KrnContext is $krnContext")
            if (isAutoRetryWhenLoadExceptionEnabled) {
                val catalystInstance = mKrnReactInstance?.reactInstanceManager?.currentReactContext?.catalystInstance

                // A native error (any but a JavaScript one) leaves the bridge unusable, so the root
                // is unmounted and its instance reset on the UI thread.
                if (catalystInstance is CatalystInstanceImpl && e !is JavascriptException) {
                    Utils.runOnUiThread {
                        KrnLog.i("unmount react application and reset, $krnContext")
                        (reactRoot as? ReactRootView)?.unmountReactApplication()
                        (reactRoot as? KrnReactRootView)?.krnDelegate?.resetReactInstance()
                    }
                }
                if (e is JavascriptException) {
                    Utils.runOnUiThread {
                        // A retry is tried only while the page has not finished loading and
                        // getAutoRetryTimes() is still 0.
                        if (!krnContext.isPageLoadCompleted) {
                            KrnLog.i("page load is not completed, $krnContext")
                            krnContext.krnView?.krnDelegate?.let { krnDelegate ->
                                if (krnDelegate.getAutoRetryTimes() == 0) {
                                    KrnLog.i("auto retry when load exception")
                                    krnDelegate.retryWhenLoadException()
                                    // Returning from the lambda skips the error report and error
                                    // view below for this attempt.
                                    return@runOnUiThread
                                }
                            }
                        }
                        // Reached when the page has already loaded, when there is no delegate, or
                        // when the retry count is not 0.
                        krnContext.krnRequestListener?.onJSPageError(System.currentTimeMillis(), e)
                        krnContext.krnView?.krnDelegate?.showErrorView(e)
                    }
                }
            } else {
                krnContext.krnRequestListener?.onJSPageError(System.currentTimeMillis(), e)
                KwaiSchedulers.MAIN.scheduleDirect {
                    krnContext.krnView?.krnDelegate?.showErrorView(e)
                }
            }
        }
    }

    /**
     * Runs only for a JSException or CppException whose message contains "SyntaxError:". The core
     * bundle and the bundle from bundleMeta are passed to Kop.checkInvalidBundleAndDelete with
     * "rt" on the IO scheduler, so the call does not run on the reporting thread.
     */
    private fun handleUnexpectedTokenSyntaxError(instance: KrnReactInstance?, e: Exception) {
        instance ?: return

        if (e is JSException || e is CppException) {
            if (e.message?.contains("SyntaxError:") == true) {
                Schedulers.io().scheduleDirect {
                    KrnLog.w("SyntaxError issue happened, ${instance.bundleMeta}")
                    instance.coreBundleInfo?.let {
                        Kop.checkInvalidBundleAndDelete("rt", it)
                    }
                    instance.bundleMeta?.toKopBundle()?.let {
                        Kop.checkInvalidBundleAndDelete("rt", it)
                    }
                }
            }
        }
    }

    /**
     * Sends the throwable's stack trace and the current KrnContext as a krn_native_exception
     * event. It changes no instance state.
     */
    override fun handleCaughtException(throwable: Throwable) {
        if (enableReportCaughtException) {
            KrnLog.w("KRN 已捕获异常已经主动上报!", throwable)
            KrnEventLogger.logCustomEvent(
                eventName = "krn_native_exception",
                model = KrnLogCommonParams(
                    currentKrnContext = KrnContextUtils.getCurrentKrnContext(mKrnReactInstance?.reactInstanceManager?.currentReactContext),
                    exception = printStackTrace(throwable)
                )
            )
        }
    }

    override fun handleException(exception: Exception) {
        // The state is set to ERROR for every exception kind, JavaScript ones included, before any
        // root is handled.
        mKrnReactInstance?.state = KrnReactInstanceState.ERROR

        handleUnexpectedTokenSyntaxError(mKrnReactInstance, exception)

        // If there is no manager or attachedRoots is null, no root is handled, but logging below
        // still runs.
        mKrnReactInstance?.reactInstanceManager?.attachedRoots
            ?.forEach {
                handleExceptionInReactRoot(it, exception)
            }

        val krnContext = KrnContextUtils.getCurrentKrnContext(mKrnReactInstance?.reactInstanceManager?.currentReactContext)
        KrnLog.w("Native exception has reported. $krnContext", exception)
        // JavaScript errors skip this event and reach pages only through the per-root handling
        // above.
        if (exception !is JavascriptException) {
            KrnEventLogger.logCustomEvent(
                eventName = "krn_native_exception",
                model = KrnLogCommonParams(krnContext, printStackTrace(exception))
            )
        }
    }

}
