/*
 * Base for handlers that turn an offline resource request into a result for a web view.
 * interceptRequest only delegates to the abstract createResponse; subclasses use the helpers here
 * for file streams, file checks, Range matching and Content-Type splitting.
 */
package com.kwai.yoda.offline

import android.os.Build
import androidx.annotation.RequiresApi
import com.kwai.middleware.skywalker.ext.nullIfEmpty
import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.offline.model.OfflineResourceResponse
import com.kwai.yoda.offline.model.OfflineResourceResult
import com.kwai.yoda.offline.model.RangeFileMatch
import com.kwai.yoda.util.YodaLogger
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

abstract class OfflineResourceHandler {

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    open fun interceptRequest(request: OfflineResourceResponse, webView: YodaBaseWebView?): OfflineResourceResult? {
        return createResponse(request, webView)
    }

    abstract fun createResponse(request: OfflineResourceResponse, webView: YodaBaseWebView?): OfflineResourceResult?

    open fun openFileStream(file: File): InputStream {
        return FileInputStream(file)
    }

    /**
     * Returns null if range requests are switched off, if the request or its Range header is
     * missing or empty, or if RangeFileMatch finds nothing; otherwise returns the matched file's
     * path.
     */
    fun matchRangeFile(request: OfflineResourceResponse?, file: File): String? {
        return if (YodaSwitchHelper.isRangeRequestEnabled().not()) {
            null
        } else {
            val rangeStr = request?.requestHeaders()?.get("Range")
            if (rangeStr.isNullOrEmpty()) {
                null
            } else {
                RangeFileMatch.match(file, rangeStr)?.also {
                    YodaLogger.log("Match file" + file.name + "_with_range:" + it.rangeStart + "-" + it.rangeEnd)
                }?.filePath
            }
        }
    }

    open fun isValidFile(file: File?) = file != null && file.isFile

    open fun isValidDirectory(file: File?) = file != null && file.isDirectory

    fun splitContentType(contentType: String): Pair<String, String?> {
        val mimeType: String
        val encoding: String?
        if (contentType.indexOf(';') == -1) {
            mimeType = contentType
            encoding = null
        } else {
            // For example, "text/html; charset=utf-8" gives ("text/html", "utf-8"), while
            // "text/html;charset=utf-8" lacks the exact "; charset=" separator, so the whole
            // string becomes the mime type.
            mimeType = contentType.substringBefore("; charset=")
            encoding = contentType.substringAfter("; charset=", "").trim()
                    .nullIfEmpty()
        }
        return mimeType to encoding
    }

    companion object
}
