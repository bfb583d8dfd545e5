/*
 * Process-wide facade that passes every call to one BaseDevTool set by init. Until init runs,
 * calls do nothing, boolean checks read false and nullable getters return null. The exception is
 * connect, which emits an error. Callers can use the API without first checking whether a tool is
 * installed.
 */
package com.kwai.yoda.kernel.dev

import com.google.gson.JsonObject
import com.kwai.middleware.leia.response.EmptyResponse
import com.kwai.yoda.kernel.YodaException
import com.kwai.yoda.kernel.container.YodaWebView
import io.reactivex.Observable
import org.json.JSONObject

object YodaDevTool {
    /**
     * Null until init; each member reaches it with ?. because it is a mutable var.
     */
    private var mDevTool: BaseDevTool? = null
    /**
     * Set together with mDevTool and never reset, so the first tool stays for the life of the
     * process.
     */
    private var hasInit = false

    fun connect(ip: String, port: String, wsAddressPrefix: String): Observable<EmptyResponse> {
        // Never returns null: without a tool, subscribers get onError with a YodaException of code
        // 125013.
        return mDevTool?.connect(ip, port, wsAddressPrefix) ?: Observable.error(YodaException(
                125013, "The dev tool is disabled"))
    }

    fun startNativeLog() {
        mDevTool?.startNativeLog()
    }

    fun stopNativeLog() {
        mDevTool?.stopNativeLog()
    }

    fun disconnect() {
        mDevTool?.disconnect()
    }

    // Only the first registered tool is kept.
    fun init(tool: BaseDevTool) {
        if (hasInit) {
            return
        }
        mDevTool = tool
        hasInit = true
    }

    /**
     * Reads false without a tool, so a missing tool looks the same as a stopped one.
     */
    val isDevToolRunning: Boolean
        get() = mDevTool?.isDevToolRunning ?: false

    val isDevToolEnable: Boolean
        get() = mDevTool?.isDevToolEnable ?: false

    fun sendMessage(msg: DevToolResponse) {
        mDevTool?.sendMessage(msg)
    }

    fun sendEvent(event: DevToolClientEvent) {
        mDevTool?.sendEvent(event)
    }

    fun sendLogEvent(event: DevToolClientEvent) {
        mDevTool?.sendLogEvent(event)
    }

    val currentIp: String?
        get() = mDevTool?.currentIp

    val currentPort: String?
        get() = mDevTool?.currentPort

    /**
     * dataFrequency is passed on unchanged as the tool's interval.
     */
    fun startReportPerf(dataFrequency: Long) {
        mDevTool?.startReportPerf(dataFrequency)
    }

    fun stopReportPerf() {
        mDevTool?.stopReportPerf()
    }

    fun createDevView(webView: YodaWebView): BaseDevView? {
        return mDevTool?.createDevView(webView)
    }

    /**
     * Returns null rather than an empty Observable when no tool is set, so callers must null-check
     * before subscribing.
     */
    fun getLayerScreenshot(params: JsonObject?): Observable<JSONObject>? {
        return mDevTool?.getLayerScreenshot(params)
    }

    fun cleanGlobalMemoryCache(type: Int) {
        mDevTool?.cleanGlobalMemoryCache(type)
    }

    fun enableTransferCacheReport(): Observable<JSONObject>? {
        return mDevTool?.enableTransferCacheReport()
    }

    val transferCacheConstants: Observable<JSONObject>?
        get() = mDevTool?.transferCacheConstants

    val transferCacheImageList: Observable<JSONObject>?
        get() = mDevTool?.transferCacheImageList

    fun disableTransferCacheReport(): Observable<EmptyResponse>? {
        return mDevTool?.disableTransferCacheReport()
    }

    val layerList: Observable<JSONObject>?
        get() = mDevTool?.layerList

    fun stopPageInspector(webViewId: String) {
        mDevTool?.stopPageInspector(webViewId)
    }
}
