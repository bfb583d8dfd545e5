/*
 * Maps an Rx boolean into a status string after trying to trim one WebView's memory, at most once
 * per configured interval. Times of successful trims are kept in WebViewMemOptHelper's shared map,
 * keyed by the WebView's hashCode, and only a success updates them. The returned strings feed
 * FailureFilter, which treats "fail" and "msg_unsupport" as failures.
 */
package com.kwai.yoda.helper

import android.os.SystemClock
import android.webkit.WebView

import com.kwai.middleware.skywalker.utils.JavaCalls
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

class TrimMemoryMapper constructor(private val webview: WebView) : Function<Boolean, String> {
    override fun apply(success: Boolean): String {
        val proxyResult = PatchProxy.applyOneRefs(success, this, TrimMemoryMapper::class.java, "1")
        if (proxyResult !== PatchProxyResult::class.java) return proxyResult as String

                val lastByHash: Any? = WebViewMemOptHelper.getLastTrimMemoryTimes().get(webview.hashCode())
                // The trim runs if no Long timestamp exists or the elapsed time reaches the
                // interval; e.g. an interval of 30 s gives 30000 ms, so a trim at 10000 ms checked
                // at 25000 ms yields 15000 < 30000 and a skip.
                if (lastByHash !is Long || SystemClock.elapsedRealtime() - lastByHash >= TimeUnit.SECONDS.toMillis(
                            WebViewMemOptHelper.getMemOptConfig().webviewTrimInterval)
                ) {

                    // Asks the kswebview provider to trim its memory through reflection
                    val trimSupported: Boolean = try {
                        // Any error thrown here or in the call below, such as a missing field or
                        // method, ends in "fail" without recording a time.
                        val webviewProvider: Any? = JavaCalls.getField<Any>(webview, "mProvider")

                        JavaCalls.callMethod<Boolean>(webviewProvider, "setMiscInt", WebViewMemOptHelper.getMemOptConfig().trimMessage, WebViewMemOptHelper.getMemOptConfig().trimLevel)
                    } catch (e: Throwable) {
                        YodaLogcat.w("WebViewMemOptHelper", e.message)
                        return "fail"
                    }

                    if (trimSupported) {
                        YodaLogcat.i("WebViewMemOptHelper", "kswebview trimMemory success.")
                        WebViewMemOptHelper.getLastTrimMemoryTimes().put(webview.hashCode(), SystemClock.elapsedRealtime())
                        return "success"
                    } else {
                        return "msg_unsupport"
                    }
                } else {

                    YodaLogcat.i("WebViewMemOptHelper", "kswebview trimMemory skip by time interval.")
                    return "skip_in_interval"
                }
            }

        }
