/*
 * Builds the response a web view request gets when an IDC switch may apply. Only a main-frame
 * request whose switch info says switched, and whose URL differs from the switched URL, gets a
 * response carrying a redirect to that URL. Every other case, including an exception while
 * parsing, yields a plain response for the request.
 */
package com.kwai.yoda.idc

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.WebResourceRequest
import androidx.annotation.RequiresApi
import com.kwai.middleware.skywalker.ext.nullAsFalse
import com.kwai.yoda.kernel.idc.IdcSwitchInfo
import com.kwai.yoda.offline.model.OfflineResourceResponse

class IdcRequestInterceptor {

    companion object {
        /**
         * @return a response redirecting to the switched url, or a plain response for the request
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        fun createResponse(
            request: WebResourceRequest,
            idcLoadInfo: IdcSwitchInfo? // IDC host info, redirect url from this
        ): OfflineResourceResponse? {
            if (!request.isForMainFrame) {
                return OfflineResourceResponse(request)
            }

            // A null switch info counts as not switched.
            if (idcLoadInfo?.isSwitched.nullAsFalse().not()) {
                return OfflineResourceResponse(request)
            }

            // Returning early when the URL already equals the switched URL keeps the page from
            // redirecting to itself.
            if (TextUtils.equals(request.url.toString(), idcLoadInfo?.switchedUrl)) {
                return OfflineResourceResponse(request)
            }
            var redirectUri: Uri? = null
            // Any parse exception is swallowed, leaving redirectUri null so the plain response
            // below is returned.
            try {
                redirectUri = Uri.parse(idcLoadInfo?.switchedUrl)
            } catch (e: Exception) {
            }
            return redirectUri?.let { OfflineResourceResponse(request).withRedirectUri(it) }
                ?: OfflineResourceResponse(request)
        }
    }

}
