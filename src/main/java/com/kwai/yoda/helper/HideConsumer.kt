/*
 * Rx consumer that hides a WebView through WebViewMemOptHelper whenever any string is emitted,
 * whatever its value.
 */
package com.kwai.yoda.helper

import android.webkit.WebView

import com.kwai.robust.PatchProxy

import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference

class HideConsumer constructor(private val ref: WeakReference<WebView>) : Consumer<String> {
        override fun accept(t: String?) {
            if (PatchProxy.applyVoidOneRefs(t, this, HideConsumer::class.java, "1")) return

            // The WebView is held only weakly, so it may already be collected; in that case
            // nothing happens.
            val webView: WebView? = ref.get()
            if (webView != null) {
                WebViewMemOptHelper.hide(webView)
            }

        }

    }
