/*
 * Base for loaders that answer WebView resource requests from local files: interceptRequest only
 * forwards to the subclass's doInterceptRequest. The helpers give subclasses file checks, file
 * streams, Range-header handling and content-type splitting. The loader keeps no state of its own,
 * so the helpers can be called in any order.
 */
package com.kwai.yoda.offline

import android.os.Build
import androidx.annotation.RequiresApi
import com.kwai.middleware.skywalker.ext.nullIfEmpty
import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.helper.YodaFeatureHelper
import com.kwai.yoda.offline.model.OfflineWebResourceResponse
import com.kwai.yoda.offline.model.RangeInfo
import com.kwai.yoda.offline.model.ResourceRequest
import com.kwai.yoda.util.YodaLog
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

abstract class AbstractOfflineLoader {

    /***
     * 拦截Web资源请求，交由doInterceptRequest处理
     * @param request WebView请求资源信息
     * @param webView WebView实例
     * @return 响应内容
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    open fun interceptRequest(request: ResourceRequest, webView: YodaBaseWebView?): OfflineWebResourceResponse? {
        return doInterceptRequest(request, webView)
    }

    abstract fun doInterceptRequest(request: ResourceRequest, webView: YodaBaseWebView?): OfflineWebResourceResponse?

    open fun openFileStream(file: File): InputStream {
        return FileInputStream(file)
    }

    /**
     * Returns null when range matching is switched off, when the request or its Range header is
     * missing or empty, or when RangeInfo.create gives null for this file; otherwise it returns
     * the Content-Range string built from the parsed range.
     */
    fun findRangeFile(request: ResourceRequest?, file: File): String? {
        if (!YodaFeatureHelper.isRangeMatchEnabled()) {
            return null
        }
        val headerRange = request?.headers?.get("Range")
        if (headerRange.isNullOrEmpty()) {
            return null
        }
        val rangeInfo = RangeInfo.create(file, headerRange)
        if (rangeInfo == null) {
            return null
        }
        YodaLog.log("Match file${file.name}_with_range:${rangeInfo.begin}-${rangeInfo.end}")
        return rangeInfo.toContentRange()
    }


    open fun isValidFile(file: File?): Boolean =
            file != null && file.isFile

    open fun isValidDirectory(file: File?): Boolean =
        file != null && file.isDirectory

    /**
     * Splits only on the exact "; charset=" text, so "text/html; charset=utf-8" yields "text/html"
     * plus the trimmed charset passed through nullIfEmpty, while "a; b" keeps the whole string as
     * its type.
     */
    fun parseContentType(contentType: String): Pair<String, String?> {
        return if (contentType.indexOf(';') == -1) {
            Pair(contentType, null)
        } else {
            val headContentType = contentType.substringBefore("; charset=")
            val charset = contentType.substringAfter("; charset=", "").trim().nullIfEmpty()
            Pair(headContentType, charset)
        }
    }

    companion object
}
