/*
 * Builds the YodaResourceRequest for a WebView request. When a main-frame load was redirected to
 * another host and the requested URL is not the original, the request's URI is set back to the
 * original URL.
 */
package com.kwai.yoda.idc

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.WebResourceRequest

import androidx.annotation.RequiresApi

import com.kwai.middleware.skywalker.ext.nullAsFalse
import com.kwai.yoda.kernel.idc.IDCLoadInfo
import com.kwai.yoda.offline.model.YodaResourceRequest

class IDCUtil {
  companion object {
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun convertIDCYodaResourceRequest(
      request: WebResourceRequest,
      idcLoadInfo: IDCLoadInfo?
    ): YodaResourceRequest? {
      // Sub-resources, loads that were not replaced, and requests already at the original URL pass
      // through unchanged.
      if (!request.isForMainFrame) return YodaResourceRequest(request)
      if (!idcLoadInfo?.isReplace.nullAsFalse()) return YodaResourceRequest(request)
      if (TextUtils.equals(
          request.url.toString(),
          idcLoadInfo?.originalUrl
        )
      ) return YodaResourceRequest(request)
      val originalUri: Uri? = try {
        idcLoadInfo?.originalUrl?.let { Uri.parse(it) }
      } catch (e: Exception) {
        null
      }

      // If the original URL is missing or cannot be parsed, the request is kept as is.
      return if (originalUri == null) {
        YodaResourceRequest(request)
      } else {
        YodaResourceRequest(request).setUri(originalUri)
      }
    }
  }
}
