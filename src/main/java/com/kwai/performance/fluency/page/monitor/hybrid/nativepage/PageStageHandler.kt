/*
 * Extends the manual, target-based tracking calls with calls keyed by page key for hybrid pages
 * and by pattern URL for H5 pages. It also adds registration of request-finish interceptors and
 * page event listeners. PageMonitorDelegate forwards each of these calls to one implementation.
 */
package com.kwai.performance.fluency.page.monitor.hybrid.nativepage

import com.kwai.performance.fluency.page.monitor.hybrid.RequestFinishInterceptor

interface PageStageHandler : ManualTrackHandler{
    fun registerRequestFinishInterceptor(pageKey: String, requestFinishInterceptor: RequestFinishInterceptor)
    fun registerNativePageEventListener(nativePageEventListener: NativePageEventListener)
    fun stopTrack(pageKey: String)
    fun stopTrackFromH5(patternUrl: String)
    fun trackCancelFromH5(patternUrl: String, reason: String?)
    fun trackFailFromH5(patternUrl: String, reason: String?)
    fun trackFinishDrawFromH5(patternUrl: String)
    fun trackFinishDrawFromHybridPage(pageKey: String)

    /**
     * @param reason 请求失败的原因
     */
    fun trackRequestFailFromHybridPage(pageKey: String, reason: String?)
    fun trackRequestFinishFromHybridPage(pageKey: String)
}
