/*
 * Hides the WebView through WebViewMemOptHelper.hide for each outcome code it receives, as long as
 * the weak reference still holds one.
 */
package com.kwai.yoda.helper

import android.webkit.WebView
import com.kwai.robust.PatchProxy
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference

class WebViewMemOptHelperStartHideTimerClosure3(val ref: WeakReference<*>):Consumer<String> {
    override fun accept(t: String?) {
        if (PatchProxy.applyVoidOneRefs(t, this, WebViewMemOptHelperStartHideTimerClosure3::class.java,"1")) return
        // The safe cast skips the call when the WebView has been collected.
        val webView: WebView? = (ref)?.get() as? WebView
        webView?.run {
            WebViewMemOptHelper.hide(this)
        }
    }
}
