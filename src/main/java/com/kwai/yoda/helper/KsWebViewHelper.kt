/*
 * Reports whether the KS WebView kernel is in use and returns version strings read from KwSdk.
 * Kernel choice comes from a provider registered through initWebViewInfoProvider, and useKsWebView
 * returns false until one is set. Each version getter catches any Throwable and returns an empty
 * string instead.
 */
package com.kwai.yoda.helper

import com.kuaishou.webkit.extension.KwSdk
import com.kwai.yoda.interfaces.WebViewInfoProvider
import com.kwai.yoda.kernel.debug.YodaLogcat

class KsWebViewHelper {
    companion object {
        private const val TAG = "KsWebViewHelper"

        /**
         * Held statically and null until the first initWebViewInfoProvider call; a later call
         * replaces it.
         */
        private var sWebViewInfoProvider: WebViewInfoProvider? = null

        /**
         * 是否使用KS WebView
         */
        @JvmStatic
        fun useKsWebView() : Boolean {
            return sWebViewInfoProvider?.useKsWebViewKernel() ?: false
        }

        /**
         * 自研内核版本号
         */
        @JvmStatic
        fun getKsCoreVersionName() : String? {
            // Catching Throwable rather than Exception means errors such as a missing SDK class
            // also end in an empty string.
            return try {
                KwSdk.getCoreVersionName()
            } catch (e: Throwable) {
                YodaLogcat.i(TAG, "getKsCoreVersionName, e:" + e.message)
                ""
            }
        }

        /**
         * 自研 KwaiWebView 版本号
         */
        @JvmStatic
        fun getKsVersionName() : String? {
           return try {
               KwSdk.getVersionName()
           } catch (e: Throwable) {
               YodaLogcat.i(TAG, "getKsVersionName, e:" + e.message)
               ""
           }
        }

        /**
         * Picks the version by kernel, so the result equals getKsCoreVersionName when the KS
         * kernel is used, otherwise getKsVersionName.
         */
        @JvmStatic
        fun getWebViewVersion() : String? {
            return try {
                if (useKsWebView()) {
                    KwSdk.getCoreVersionName()
                } else {
                    KwSdk.getVersionName()
                }
            } catch (e: Throwable) {
                YodaLogcat.i(TAG, "getWebViewVersion, e:" + e.message)
                ""
            }
        }

        @JvmStatic
        fun initWebViewInfoProvider(provider: WebViewInfoProvider) {
            YodaLogcat.i(TAG, "initWebViewInfoProvider")
            sWebViewInfoProvider = provider
        }
    }
}
