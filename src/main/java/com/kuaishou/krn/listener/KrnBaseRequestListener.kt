/*
 * Supplies a base KrnRequestListener that keeps its KrnContext through the Weak property delegate
 * and overrides each callback only to pass it on to the interface's default implementation. A host
 * calls attach with the context before events arrive. Subclasses then read mKrnContext and
 * override just the lifecycle events they need, calling super to keep the default behaviour.
 */
package com.kuaishou.krn.listener

import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.funnel.FmpTime
import com.kuaishou.krn.funnel.FunnelTime
import com.kuaishou.krn.funnel.LcpTime
import com.kuaishou.krn.model.LaunchModel
import com.kuaishou.krn.model.PageRenderInfo
import com.kuaishou.krn.utils.Weak

/**
 * @brief 持有 KrnContext 弱引用的 KrnRequestListener 基类，回调均沿用接口的默认实现
 */
abstract class KrnBaseRequestListener : KrnRequestListener {
    /**
     * Declared nullable, so a read yields null before attach runs or whenever the delegate no
     * longer holds the context; subclasses must check it before use.
     */
    var mKrnContext: KrnContext? by Weak<KrnContext>()

    /**
     * Open so subclasses can add their own setup; an override that skips super leaves mKrnContext
     * unset.
     */
    open fun attach(krnContext: KrnContext) {
        mKrnContext = krnContext
    }

    override fun onBundleLoadError(throwable: Throwable) {
        super.onBundleLoadError(throwable)
    }

    override fun onBundleLoadStart() {
        super.onBundleLoadStart()
    }

    override fun onBundleLoadSuccess() {
        super.onBundleLoadSuccess()
    }

    override fun onContentAppeared(funnelTime: FunnelTime) {
        super.onContentAppeared(funnelTime)
    }

    override fun onEngineCompleted(timeUsed: Long, throwable: Throwable) {
        super.onEngineCompleted(timeUsed, throwable)
    }

    override fun onEngineReady(startTime: Long) {
        super.onEngineReady(startTime)
    }

    /**
     * The two onEngineStart overloads are forwarded separately, so a subclass that overrides only
     * one leaves the other on the interface default.
     */
    override fun onEngineStart() {
        super.onEngineStart()
    }

    override fun onEngineStart(timeUsed: Long, startTime: Long) {
        super.onEngineStart(timeUsed, startTime)
    }

    /**
     * The two onJSPageError overloads are forwarded separately in the same way; this one carries
     * no start timestamp.
     */
    override fun onJSPageError(throwable: Throwable) {
        super.onJSPageError(throwable)
    }

    override fun onJSPageError(startTime: Long, throwable: Throwable) {
        super.onJSPageError(startTime, throwable)
    }

    override fun onJSPageStart() {
        super.onJSPageStart()
    }

    override fun onJSPageSuccess() {
        super.onJSPageSuccess()
    }

    /**
     * This timed onJSPageSuccess overload is forwarded separately from the parameterless one
     * above.
     */
    override fun onJSPageSuccess(time: Long) {
        super.onJSPageSuccess(time)
    }

    override fun onNativePageSuccess(startTime: Long) {
        super.onNativePageSuccess(startTime)
    }

    override fun onNotifyNsrTime(start: Long, end: Long) {
        super.onNotifyNsrTime(start, end)
    }

    override fun onOnlyJSPageSuccess(startTime: Long) {
        super.onOnlyJSPageSuccess(startTime)
    }

    override fun onPageCancel() {
        super.onPageCancel()
    }

    override fun onPageCreateCompleted() {
        super.onPageCreateCompleted()
    }

    override fun onPageCreateStart(model: LaunchModel, startTime: Long, endTime: Long) {
        super.onPageCreateStart(model, startTime, endTime)
    }

    override fun onPageCreated(model: LaunchModel) {
        super.onPageCreated(model)
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
    }

    override fun onPageError() {
        super.onPageError()
    }

    override fun onPagePause() {
        super.onPagePause()
    }

    override fun onPageRenderTime(info: PageRenderInfo) {
        super.onPageRenderTime(info)
    }

    override fun onPageResume() {
        super.onPageResume()
    }

    override fun onReportFmp(lcpTime: LcpTime, fmpTime: FmpTime, startTime: Long) {
        super.onReportFmp(lcpTime, fmpTime, startTime)
    }
}
