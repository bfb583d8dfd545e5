/*
 * Sets out what a dev tool must provide. YodaDevTool keeps one instance and passes calls to it.
 * Native log, perf reporting and transfer cache reporting come as start/stop or enable/disable
 * pairs. Members that return an Observable leave it to the implementation to deliver results and
 * errors. Most of those are nullable, so an implementation can decline a feature.
 */
package com.kwai.yoda.kernel.dev

import com.google.gson.JsonObject
import com.kwai.middleware.leia.response.EmptyResponse
import com.kwai.yoda.kernel.container.YodaWebView
import io.reactivex.Observable
import org.json.JSONObject

abstract class BaseDevTool {
    /**
     * The result is EmptyResponse, so a subscriber only learns whether the attempt completed or
     * failed, not any data.
     */
    abstract fun connect(
        ip: String,
        port: String,
        wsAddressPrefix: String
    ): Observable<EmptyResponse>

    abstract fun startNativeLog()

    abstract fun stopNativeLog()

    abstract fun disconnect()

    abstract val isDevToolRunning: Boolean

    abstract val isDevToolEnable: Boolean

    abstract fun sendMessage(response: DevToolResponse)

    abstract fun sendEvent(event: DevToolClientEvent)

    abstract fun sendLogEvent(event: DevToolClientEvent)

    abstract val currentIp: String?

    abstract val currentPort: String?

    abstract fun startReportPerf(interval: Long)

    abstract fun stopReportPerf()

    /**
     * The nullable return lets an implementation give no view for a web view.
     */
    abstract fun createDevView(webView: YodaWebView): BaseDevView?

    abstract fun getLayerScreenshot(params: JsonObject?): Observable<JSONObject>?

    abstract fun cleanGlobalMemoryCache(level: Int)

    abstract fun enableTransferCacheReport(): Observable<JSONObject>?

    abstract val transferCacheConstants: Observable<JSONObject>?

    abstract val transferCacheImageList: Observable<JSONObject>?

    abstract fun disableTransferCacheReport(): Observable<EmptyResponse>?

    abstract val layerList: Observable<JSONObject>?

    abstract fun stopPageInspector(webviewId: String)
}
