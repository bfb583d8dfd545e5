/*
 * Runs one memory trim on a WebView's provider, limited per WebView by a time interval, and
 * reports the outcome as one of the codes skip_in_interval, fail, success or msg_unsupport. The
 * last successful trim time is kept in WebViewMemOptHelper.lastTrimMemoryTimes under the WebView's
 * hashCode, and the interval, message and level come from getMemOptConfig().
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

class WebViewMemOptHelperStartHideTimerClosure(val webview: WebView) : Function<Boolean, String> {
    override fun apply(it: Boolean): String {
        val result = PatchProxy.applyOneRefs(it, this,
            WebViewMemOptHelperStartHideTimerClosure::class.java, "1")
        if (result !== PatchProxyResult::class.java) return result as String
        with(WebViewMemOptHelper) {
            val lastTime = lastTrimMemoryTimes[webview.hashCode()]
            // With a webviewTrimInterval of 30, the interval is 30 000 ms, so a call 10 000 ms
            // after the last success is skipped. A WebView with no recorded time is never skipped.
            if (lastTime != null &&
                SystemClock.elapsedRealtime() - lastTime < TimeUnit.SECONDS.toMillis(getMemOptConfig().webviewTrimInterval)
            ) {
                YodaLogcat.i("WebViewMemOptHelper", "kswebview trimMemory skip by time interval.")
                return "skip_in_interval"
            }

            val suc: Boolean
            try {
                // Ask the kswebview provider to trim its memory via reflection
                val webviewProvider = JavaCalls.getField(webview, "mProvider")
                suc = JavaCalls.callMethod(
                    webviewProvider, "setMiscInt",
                    getMemOptConfig().trimMessage, getMemOptConfig().trimLevel
                ) as Boolean
            } catch (th: Throwable) {
                YodaLogcat.w("WebViewMemOptHelper", th.message)
                return "fail"
            }
            return if (suc) {
                YodaLogcat.i("WebViewMemOptHelper", "kswebview trimMemory success.")
                // Only a successful trim restarts the interval, so after a failure or an
                // unsupported reply the next call tries again.
                lastTrimMemoryTimes[webview.hashCode()] = SystemClock.elapsedRealtime()
                "success"
            } else {
                "msg_unsupport"
            }
        }
    }
}
