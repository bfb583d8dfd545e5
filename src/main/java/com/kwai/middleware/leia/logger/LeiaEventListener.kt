/*
 * Collects timing and request details for one OkHttp call into a single LeiaApiCostDetail and
 * passes it to the logger. Each phase callback stamps SystemClock.elapsedRealtime into a start or
 * end field, and the request seen at header time or response time replaces call.request() when the
 * record is finished. The record is normally logged from callEnd, but if delayLogToResponseParsed
 * is called before callEnd, logging moves to responseParseEnded, which also adds the parse result
 * code. callFailed logs whatever delayLog holds.
 */
package com.kwai.middleware.leia.logger

import android.os.Build
import android.os.SystemClock

import com.kwai.middleware.leia.response.LeiaRequestException
import com.kwai.robust.PatchProxy

import java.io.IOException
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 * All state lives in this instance, so each call needs its own listener, as the factory gives it.
 * With a null logger, events are still recorded but nothing is emitted.
 */
open class LeiaEventListener(private var logger: ILeiaLogger?) : EventListener(), LeiaResponseParseListener {

    /**
     * The same object is filled field by field as events arrive and is the object handed to the
     * logger.
     */
    private val apiCostDetail = LeiaApiCostDetail()
    /**
     * Stays false unless delayLogToResponseParsed or setDelayLog(true) runs, and decides whether
     * callEnd or responseParseEnded emits the log.
     */
    private var delayLog = false

    /**
     * When PatchProxy's check returns true, this and every other override return at once and
     * record nothing.
     */
    override fun callEnd(call: Call) {
        if (PatchProxy.applyVoidOneRefs(call, this, LeiaEventListener::class.java, "2")) {
            return
        }
        super.callEnd(call)
        var originRequest = call.request()
        // realRequest is set in requestHeadersEnd and responseHeadersEnd, so it reflects the
        // request actually sent rather than the one the call was created with.
        apiCostDetail.realRequest?.let {
            originRequest = it
        }
        originRequest?.let {
            // Both the header and the query parameter give null when absent, e.g. a url ending in
            // ?retryCount=2 gives "2" and a url without it gives null.
            apiCostDetail.requestId = it.header("X-REQUESTID")
            apiCostDetail.retryTimes = it.url().queryParameter("retryCount")
            apiCostDetail.url = it.url().toString()
        }
        // 延迟模式下需要响应解析完毕再汇总日志，故此处不回调输出汇总日志
        if (!delayLog) {
            logger?.logApiCostDetail(apiCostDetail)
        }
    }

    /**
     * Unlike callEnd, this logs even when delayLog is true.
     */
    override fun callFailed(call: Call, e: IOException) {
        if (PatchProxy.applyVoidTwoRefs(call, e, this, LeiaEventListener::class.java, "3")) {
            return
        }
        super.callFailed(call, e)
        var originRequest = call.request()
        apiCostDetail.realRequest?.let {
            originRequest = it
        }
        // Only the first LeiaRequestException found counts; if its request is null, the search
        // still stops and realRequest or call.request() is kept.
        var currentThrowable: Throwable? = e
        while (currentThrowable != null) {
            // 沿异常链查找 LeiaRequestException，取其携带的请求
            if (currentThrowable is LeiaRequestException) {
                currentThrowable.request?.let {
                    originRequest = it
                }
                break
            }
            currentThrowable = currentThrowable.cause
        }
        originRequest?.let {
            apiCostDetail.requestId = it.header("X-REQUESTID")
            apiCostDetail.retryTimes = it.url().queryParameter("retryCount")
            apiCostDetail.url = it.url().toString()
        }
        logger?.logApiCostDetail(apiCostDetail)
    }

    override fun callStart(call: Call) {
        if (PatchProxy.applyVoidOneRefs(call, this, LeiaEventListener::class.java, "1")) {
            return
        }
        // Baseline against which the other elapsedRealtime stamps can be compared, all on the same
        // monotonic clock.
        apiCostDetail.callStartTime = SystemClock.elapsedRealtime()
        super.callStart(call)
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        if (PatchProxy.applyVoidFourRefs(call, inetSocketAddress, proxy, protocol, this, LeiaEventListener::class.java, "7")) {
            return
        }
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        // Each connection attempt overwrites the connect times, so after retried routes only the
        // last attempt remains.
        apiCostDetail.connectEndTime = SystemClock.elapsedRealtime()
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        if (PatchProxy.isSupport(LeiaEventListener::class.java) && PatchProxy.applyVoid(arrayOf<Any?>(call, inetSocketAddress, proxy, protocol, ioe), this, LeiaEventListener::class.java, "10")) {
            return
        }
        // InetSocketAddress.hostString exists only from API 19, and host is recorded on this
        // failure path alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            apiCostDetail.host = inetSocketAddress.hostString
        }
        // Setting the end time on failure keeps connectEndTime from staying unset for a connect
        // that never succeeded.
        apiCostDetail.connectEndTime = SystemClock.elapsedRealtime()
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        if (PatchProxy.applyVoidThreeRefs(call, inetSocketAddress, proxy, this, LeiaEventListener::class.java, "6")) {
            return
        }
        apiCostDetail.connectStartTime = SystemClock.elapsedRealtime()
        super.connectStart(call, inetSocketAddress, proxy)
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        if (PatchProxy.applyVoidTwoRefs(call, connection, this, LeiaEventListener::class.java, "19")) {
            return
        }
        try {
            // True when the route's resolved address is IPv6. An exception only gets logged, so
            // ipv6 keeps its earlier value.
            apiCostDetail.ipv6 = connection.route().socketAddress().address is Inet6Address
        } catch (e: Exception) {
            logger?.log("Leia event listener connection acquired error", e)
        }
        super.connectionAcquired(call, connection)
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        if (PatchProxy.applyVoidTwoRefs(call, connection, this, LeiaEventListener::class.java, "20")) {
            return
        }
        super.connectionReleased(call, connection)
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        if (PatchProxy.applyVoidThreeRefs(call, domainName, inetAddressList, this, LeiaEventListener::class.java, "5")) {
            return
        }
        super.dnsEnd(call, domainName, inetAddressList)
        // DNS can run again within one call; later lookups overwrite these times.
        apiCostDetail.dnsEndTime = SystemClock.elapsedRealtime()
    }

    override fun dnsStart(call: Call, domainName: String) {
        if (PatchProxy.applyVoidTwoRefs(call, domainName, this, LeiaEventListener::class.java, "4")) {
            return
        }
        apiCostDetail.dnsStartTime = SystemClock.elapsedRealtime()
        super.dnsStart(call, domainName)
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        if (PatchProxy.applyVoidObjectLong(LeiaEventListener::class.java, "14", this, call, byteCount)) return
        // Overwrites the value set at header end, so for a bodiless request such as a GET,
        // requestEndTime marks the end of the headers.
        apiCostDetail.requestEndTime = SystemClock.elapsedRealtime()
        apiCostDetail.requestBytes = byteCount
        super.requestBodyEnd(call, byteCount)
    }

    override fun requestBodyStart(call: Call) {
        if (PatchProxy.applyVoidOneRefs(call, this, LeiaEventListener::class.java, "13")) return
        super.requestBodyStart(call)
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        if (PatchProxy.applyVoidTwoRefs(call, request, this, LeiaEventListener::class.java, "12")) return
        // The request passed here is the one written to the network, after interceptors have
        // changed it.
        apiCostDetail.realRequest = request
        apiCostDetail.requestEndTime = SystemClock.elapsedRealtime()
        super.requestHeadersEnd(call, request)
    }

    override fun requestHeadersStart(call: Call) {
        if (PatchProxy.applyVoidOneRefs(call, this, LeiaEventListener::class.java, "11")) return
        apiCostDetail.requestStartTime = SystemClock.elapsedRealtime()
        super.requestHeadersStart(call)
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        if (PatchProxy.applyVoidObjectLong(LeiaEventListener::class.java, "18", this, call, byteCount)) return
        apiCostDetail.responseEndTime = SystemClock.elapsedRealtime()
        apiCostDetail.responseBytes = byteCount
        super.responseBodyEnd(call, byteCount)
    }

    override fun responseBodyStart(call: Call) {
        if (PatchProxy.applyVoidOneRefs(call, this, LeiaEventListener::class.java, "17")) return
        // Response timing starts at the body, not at the headers, since responseHeadersStart
        // records nothing.
        apiCostDetail.responseStartTime = SystemClock.elapsedRealtime()
        super.responseBodyStart(call)
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        if (PatchProxy.applyVoidTwoRefs(call, response, this, LeiaEventListener::class.java, "16")) return
        apiCostDetail.httpCode = response.code()
        // Replaces the request stored at header end with the one the response reports, which
        // callEnd then prefers.
        apiCostDetail.realRequest = response.request()
        super.responseHeadersEnd(call, response)
    }

    override fun responseHeadersStart(call: Call) {
        if (PatchProxy.applyVoidOneRefs(call, this, LeiaEventListener::class.java, "15")) return
        super.responseHeadersStart(call)
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        if (PatchProxy.applyVoidTwoRefs(call, handshake, this, LeiaEventListener::class.java, "9")) {
            return
        }
        super.secureConnectEnd(call, handshake)
    }

    override fun secureConnectStart(call: Call) {
        if (PatchProxy.applyVoidOneRefs(call, this, LeiaEventListener::class.java, "8")) {
            return
        }
        super.secureConnectStart(call)
    }

    /**
     * Only takes effect if called before callEnd; afterwards the record has already been logged.
     */
    override fun delayLogToResponseParsed() {
        delayLog = true
    }

    /**
     * The result code is always stored, but emitted here only in delayed mode; otherwise it lands
     * in a record callEnd already logged.
     */
    override fun responseParseEnded(resultCode: Int) {
        if (PatchProxy.applyVoidInt(LeiaEventListener::class.java, "21", this, resultCode)) return
        apiCostDetail.resultCode = resultCode
        if (delayLog) {
            logger?.logApiCostDetail(apiCostDetail)
        }
    }

    fun getLogger(): ILeiaLogger? {
        return logger
    }

    fun getApiCostDetail(): LeiaApiCostDetail {
        return apiCostDetail
    }

    fun getDelayLog(): Boolean {
        return delayLog
    }

    /**
     * Same effect as delayLogToResponseParsed when true, but can also turn delayed logging back
     * off.
     */
    fun setDelayLog(delayLog: Boolean) {
        this.delayLog = delayLog
    }
}
