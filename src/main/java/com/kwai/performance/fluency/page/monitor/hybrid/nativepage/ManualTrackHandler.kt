/*
 * Declares the calls a page makes by hand to report its loading stages, each keyed by a target
 * object such as a page or fragment reference. registerPageInfoManually binds a target to a page
 * key, and the other calls pass that same target to report init, creation, request, first-frame
 * and finish-draw stages.
 */
package com.kwai.performance.fluency.page.monitor.hybrid.nativepage

import com.kwai.performance.fluency.page.monitor.hybrid.model.ThreadStage

interface ManualTrackHandler {


    /**
     * 页面埋点统计管理接口定义
     * @param target,激活方法，即某个页面/fragment引用
     * @param pageKey,页面绑定的key ,一般是PageUrl
     * @param extra,Hybrid页面bindUrl，或者h5的URL
     */
    fun registerPageInfoManually(target:Any?, pageKey:String?, extra:String? = "")


    /**
     * The caller supplies a lambda that builds thread stages on demand; null is accepted in place
     * of an invoker.
     */
    fun setThreadStageInvokerManually(target: Any?, invoker: (() -> MutableList<ThreadStage>)?)

    fun stopTrackManually(target:Any?)

    /**
     * time is given by the caller rather than taken when the call is made.
     */
    fun trackFinishDrawManually(target: Any?, time:Long)
    fun trackFirstFrameManually(target: Any?)

    /**
     * @param target 埋点的目标
     * @param time 发生时间
     */
    fun trackInitManually(target: Any?, time:Long)
    fun trackOnCreateManually(target: Any?)
    fun trackOnViewCreatedManually(target: Any?)
    fun trackRequestFailManually(target: Any?, reason: String?)

    /**
     * @param success 代表请求完成之后，是否请求成功
     */
    fun trackRequestFinishManually(target: Any?, success: Boolean = true)
}
