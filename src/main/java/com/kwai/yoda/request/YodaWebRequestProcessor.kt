/*
 * Decides how an intercepted WebView request is answered. buildInterceptResponse sends API-like
 * requests (as judged by isApiRequest) to buildApiInterceptResponse and everything else to a
 * proxied fetch through YodaWebRequestClient. buildResourceResponseFromFile serves a request from
 * offline packages instead. The offline matcher and the client are both created lazily on first
 * use. The record accessors, cleanMatchRecord and reset all work on the matcher's state.
 */
package com.kwai.yoda.request

import android.os.Build
import android.webkit.WebResourceResponse
import androidx.annotation.RequiresApi
import com.kwai.middleware.skywalker.ext.equalsIgnoreCase
import com.kwai.middleware.skywalker.function.Supplier
import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.offline.OfflineFileMatcher
import com.kwai.yoda.offline.log.WebOfflineRequestRecord
import com.kwai.yoda.offline.model.YodaResourceRequest
import com.kwai.yoda.offline.model.YodaResourceResponse
import com.kwai.yoda.kernel.debug.YodaLogcat

class YodaWebRequestProcessor(val webView: YodaBaseWebView?) {

    companion object {
        const val HEADER_ACCEPT = "Accept"
        const val HEADER_CONTENT_TYPE_LOW = "content-type"
    }

    private val mOfflineFileMatcherDelegate = lazy {
        // With hyIds present, the matcher gets a supplier that reads webView.hyIds each time it is
        // asked instead of a fixed value; otherwise it is built with an empty string.
        if (webView?.hyIds != null) {
            OfflineFileMatcher(
                Supplier { webView.hyIds }
            )
        } else OfflineFileMatcher("")
    }

    private val mYodaWebRequestClientDelegate = lazy {
        YodaWebRequestClient()
    }

    private val mOfflineFileMatcher by mOfflineFileMatcherDelegate

    private val mYodaWebRequestClient by mYodaWebRequestClientDelegate


    /**
     * The result is null whenever the chosen branch yields none, and that case is logged.
     */
    fun buildInterceptResponse(request: YodaResourceRequest): YodaResourceResponse? {
        val requestUrl = request.url
        YodaLogcat.i("Yoda web request handler try to build response - $requestUrl")

        val webResponse = if (isApiRequest(request)) {
            buildApiInterceptResponse(request)
        } else {
            buildResourceInterceptResponse(request)
        }

        if (webResponse == null) {
            YodaLogcat.w("Yoda web request handler build response fail - $requestUrl")
        }
        return webResponse
    }

    /**
     * Every request that isApiRequest classifies as an API call gets null from here.
     */
    private fun buildApiInterceptResponse(request: YodaResourceRequest): YodaResourceResponse? {
        return null
    }


    /**
     * Logs only when the proxied fetch produced a response.
     */
    fun buildResourceInterceptResponse(request: YodaResourceRequest): YodaResourceResponse? {
        //获取请求资源
        val response = mYodaWebRequestClient.resourceRequest(request)

        response?.let {
            YodaLogcat.i("Intercept ${request.url} with proxy request")
        }
        return response
    }

    /**
     * 从离线包获取资源
     *
     * @param request 请求
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun buildResourceResponseFromFile(
        request: YodaResourceRequest,
        webView: YodaBaseWebView?
    ): WebResourceResponse? {
        // The webView parameter is passed on as given, independent of the one the processor was
        // built with.
        val response = mOfflineFileMatcher.buildWebResource(request, webView)
        response?.let {
            YodaLogcat.i("Intercept ${request.url} with offline package")
        }
        return response
    }

    /**
     * 清空离线包成功/失败请求记录
     */
    fun cleanMatchRecord() = mOfflineFileMatcher.cleanMatchRecord()

    /**
     * @return 离线包匹配记录
     */
    fun getOfflineMatchRecord() = mOfflineFileMatcher.matchRecord

    /**
     * @return 离线包匹配失败记录
     */
    fun getOfflineNotMatchRecord() = mOfflineFileMatcher.notMatchRecord

    /**
     * @return 拦截的所有离线包资源请求记录
     */
    fun getOfflineRequestRecord() = mOfflineFileMatcher.requestRecord

    /**
     * 添加离线包缓存匹配信息
     * @param requestRecord 缓存匹配信息
     */
    fun addCacheMatchRecord(requestRecord: WebOfflineRequestRecord) =
        mOfflineFileMatcher.addCacheMatchRecord(requestRecord)

    /**
     * Clears only the offline match records; the lazily created matcher and client stay in place.
     */
    fun reset() {
        cleanMatchRecord()
    }

    /**
     * Any method other than GET counts as an API request, and so does a GET carrying a
     * Content-Type header under either key spelling checked below.
     */
    fun isApiRequest(request: YodaResourceRequest): Boolean {
        if (!"get".equalsIgnoreCase(request.method)) {
            return true
        }

        val contentType = request.requestHeaders["Content-Type"]
        // 如果包含 header Content-Type，则判断为 API 请求
        if (contentType != null) {
            return true
        }

        val contentTypeLowCase = request.requestHeaders[HEADER_CONTENT_TYPE_LOW]
        if (contentTypeLowCase != null) {
            return true
        }

        // 如果包含 header Accept，并且 Accept 仅包含 application/x-www-form-urlencoded、application/json，则判断为 API 请求
        val accept = request.requestHeaders[HEADER_ACCEPT]
        // Only the end of Accept is checked: "text/html, application/json" counts as API, but
        // "application/json, text/plain" does not.
        return if (accept.isNullOrEmpty()) {
            false
        } else {
            accept.endsWith("application/x-www-form-urlencoded", true) ||
                    accept.endsWith("application/json", true)
        }
    }
}
