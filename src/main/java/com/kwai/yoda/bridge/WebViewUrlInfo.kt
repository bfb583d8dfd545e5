/*
 * Tracks one web view's page, current, load, cookie and bridge URLs as updateUrl reports each URL
 * with a reason string. Load-type reasons reset the page URL and IDC load info; page starts then
 * record the started URL. Cookie and bridge URLs go out through the WebViewCallback together with
 * the current IDC info.
 */
package com.kwai.yoda.bridge

import android.text.TextUtils
import com.kwai.middleware.skywalker.bus.MessageBus
import com.kwai.yoda.event.YodaWebURLChangedEvent
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.idc.IDCManager
import com.kwai.yoda.kernel.idc.IDCLoadInfo
import com.kwai.yoda.kernel.debug.YodaLogcat

class WebViewUrlInfo(private val mWebViewCallback: WebViewCallback) {
    companion object {
        private const val TAG: String = "WebViewUrlInfo"
    }

    var mIDCLoadInfo: IDCLoadInfo? = null
        private set;

    var mPageUrl: String? = ""
        private set;
    var mCurrentUrl: String? = ""
        private set;
    var mLoadUrl: String? = ""
        private set;
    var mCookieUrl: String? = ""
        private set;
    var mBridgeUrl: String? = ""
        private set;

    fun updateUrl(url: String?, loadReason: String?) {
        YodaLogcat.i(TAG, "url:" + url + ",  loadReason:" + loadReason)
        // A null URL or reason, or an unlisted reason, changes nothing.
        if (url == null || loadReason == null) return
        when (loadReason) {
            "page_started" -> {
                mLoadUrl = url
                // If the started URL is the IDC rewritten one, mCurrentUrl is left as is.
                if (!TextUtils.equals(url, mIDCLoadInfo?.realLoadUrl)) {
                    mCurrentUrl = url
                }
                // Same-host starts skip the callbacks, keeping the cookie and bridge URLs set at
                // load time.
                if (mIDCLoadInfo?.isSameHost(url) == true) {
                    return
                }
                setCookieUrl(url)
                setBridgeUrl(url)
            }
            "reloadWithIDC", "load" -> {
                // Posted before mPageUrl is overwritten, so the event carries both the old and the
                // new URL.
                postUrlChanged(url)
                mPageUrl = url
                mCurrentUrl = url
                // Only these reasons request IDC info; the other reasons clear it, since needIDC
                // defaults to false.
                updateIDCInfo(url, true)
                setCookieUrl(url)
                setBridgeUrl(url)
            }
            "reload", "back", "override" -> {
                // The reload, back and override reasons leave mCurrentUrl and the bridge URL
                // unchanged.
                postUrlChanged(url)
                mPageUrl = url
                updateIDCInfo(url)
                setCookieUrl(url)
            }
        }
    }

    private fun postUrlChanged(url: String) {
        if (!YodaSwitchHelper.isUrlChangeNotificationEnabled) {
            return
        }

        // No event is posted for the very first page, when there is no previous URL.
        if (mPageUrl.isNullOrEmpty()) {
            return
        }

        val yodaWebURLChangedEvent = YodaWebURLChangedEvent(mPageUrl, url, "url_changed")
        MessageBus.post(yodaWebURLChangedEvent)
    }

    private fun setCookieUrl(cookieUrl: String) {
        mCookieUrl = cookieUrl
        mWebViewCallback.onSetCookieUrl(cookieUrl, mIDCLoadInfo)
    }

    private fun setBridgeUrl(bridgeUrl: String) {
        mBridgeUrl = bridgeUrl
        mWebViewCallback.onSetBridgeUrl(bridgeUrl, mIDCLoadInfo)
    }

    /**
     * 处理域名和DNS后的URL
     */
    private fun updateIDCInfo(url: String, needIDC: Boolean = false) {
        mIDCLoadInfo = if (!needIDC) {
            null
        } else {
            IDCManager.getIDCUrlInfoByUrl(url)
        }
        YodaLogcat.i(TAG, "updateIDCInfo, url:" + url + ",  needIDC:"+ needIDC + ", mIDCLoadInfo: " + mIDCLoadInfo?.realLoadHost + ", " + mIDCLoadInfo?.realLoadUrl)
        // Example: with realLoadUrl set, mLoadUrl takes it; with the info null, mLoadUrl is url.
        mLoadUrl = mIDCLoadInfo?.realLoadUrl ?: url
    }

    fun isIDCReplace():Boolean {
        return mIDCLoadInfo?.isReplace ?: false
    }


    /**
     * idc替换后的url，没有替换时返回原url
     */
    fun getRealLoadUrl(originUrl: String?): String {
        return mIDCLoadInfo?.realLoadUrl ?: originUrl ?: ""
    }

    interface WebViewCallback {
        fun onSetCookieUrl(cookieUrl: String, idcUrlInfo: IDCLoadInfo?)
        fun onSetBridgeUrl(bridgeUrl: String, idcUrlInfo: IDCLoadInfo?)
    }
}
