/*
 * Base for offline-resource matchers that turn a YodaResourceRequest into a YodaResourceResponse
 * from local files. buildWebResource is the entry point and hands the lookup to the subclass's
 * findFileMatcherResult, while the open file helpers give subclasses null-tolerant existence
 * checks and stream creation they can override. The two header helpers derive response metadata: a
 * Content-Range value when offline range support is switched on and the request carries a Range
 * header, and a split of a Content-Type into MIME and charset. Every implemented method first lets
 * PatchProxy supply a result and runs its own body only when PatchProxy returns its
 * PatchProxyResult class marker.
 */
package com.kwai.yoda.offline

import android.os.Build
import androidx.annotation.RequiresApi
import com.kwai.middleware.skywalker.ext.nullAsFalse
import com.kwai.middleware.skywalker.ext.nullIfEmpty
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.offline.model.RangeInfo
import com.kwai.yoda.offline.model.YodaResourceRequest
import com.kwai.yoda.offline.model.YodaResourceResponse
import com.kwai.yoda.kernel.debug.YodaLogcat
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

abstract class BaseFileMatcher {

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    open fun buildWebResource(
            request: YodaResourceRequest,
            webView: YodaBaseWebView? = null
    ): YodaResourceResponse? {
        val result = PatchProxy.applyTwoRefs(request, webView, this, BaseFileMatcher::class.java, "5")
        // The PatchProxyResult class object is the marker for an unhandled call; any other value
        // is returned as the response, including null.
        if (result !== PatchProxyResult::class.java) {
            return result as YodaResourceResponse?
        }
        return findFileMatcherResult(request, webView)
    }

    /**
     * Does the actual lookup for buildWebResource; the webView argument may be null.
     */
    abstract fun findFileMatcherResult(
            request: YodaResourceRequest,
            webView: YodaBaseWebView?
    ): YodaResourceResponse?

    open fun isFolderExist(file: File?): Boolean {
        val result = PatchProxy.applyOneRefs(file, this, BaseFileMatcher::class.java, "4")
        if (result !== PatchProxyResult::class.java) {
            return result as Boolean
        }
        // A null file, or a path that is missing or not a directory, gives false.
        return file?.isDirectory ?: false
    }

    open fun isFileExist(file: File?): Boolean {
        val result = PatchProxy.applyOneRefs(file, this, BaseFileMatcher::class.java, "3")
        if (result !== PatchProxyResult::class.java) {
            return result as Boolean
        }
        // True only for an existing regular file; directories and null give false.
        return file?.isFile ?: false
    }

    @Throws(FileNotFoundException::class)
    open fun createInputStream(file: File): InputStream {
        val result = PatchProxy.applyOneRefs(file, this, BaseFileMatcher::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            return result as InputStream
        }
        // FileInputStream throws FileNotFoundException when the file is missing, is a directory or
        // cannot be opened.
        return FileInputStream(file)
    }

    open fun exists(file: File?): Boolean {
        val result = PatchProxy.applyOneRefs(file, this, BaseFileMatcher::class.java, "2")
        if (result !== PatchProxyResult::class.java) {
            return result as Boolean
        }
        // Unlike the two checks above, this accepts both files and directories.
        return file?.exists().nullAsFalse()
    }

    fun getResponseRangeHeader(request: YodaResourceRequest?, file: File): String? {
        val result = PatchProxy.applyTwoRefs(request, file, this, BaseFileMatcher::class.java, "8")
        if (result !== PatchProxyResult::class.java) {
            return result as String?
        }
        // With offline range support switched off, no Content-Range is produced even when the
        // request asks for a range.
        if (!YodaSwitchHelper.isOfflineRangeEnable()) {
            return null
        }
        val range = request?.requestHeaders?.get("Range")
        return if (!range.isNullOrEmpty()) {
            // RangeInfo parses the header against this file; a null result means no usable range,
            // and the method returns null.
            val rangeInfo = RangeInfo.fromRangeHeader(file, range)
            if (rangeInfo != null) {
                YodaLogcat.d("Match file${file.name}_with_range:${rangeInfo.begin}-${rangeInfo.end}")
                rangeInfo.contentRange
            } else {
                null
            }
        } else {
            null
        }
    }

    /***
     * 拆分 MIME 与 charset
     *
     * @param contentType MIME类型，e.g.: text/html; charset=utf-8
     * @return left: mime, e.g.: text/html
     *         right: charset, e.g.: utf-8 (optional, default: null)
     */
    fun splitContentType(contentType: String): Pair<String, String?> {
        val result = PatchProxy.applyOneRefs(contentType, this, BaseFileMatcher::class.java, "7")
        if (result !== PatchProxyResult::class.java) {
            return result as Pair<String, String?>
        }
        // Without any ';' the whole string is the MIME, e.g. text/html gives (text/html, null).
        return if (contentType.indexOf(';') == -1) {
            Pair(contentType, null)
        } else {
            // Splits on the exact '; charset=' separator, so text/html; charset=utf-8 gives
            // (text/html, utf-8). A ';' without that separator, e.g. text/html;charset=utf-8,
            // keeps the whole string as MIME because substringBefore returns the input when the
            // separator is absent, and the charset side is the empty default passed to
            // nullIfEmpty.
            Pair(
                    contentType.substringBefore(CHARSET_SEPARATOR),
                    contentType.substringAfter(CHARSET_SEPARATOR, "")
                            .trim()
                            .nullIfEmpty(),
            )
        }
    }

    companion object {
        /**
         * Exact match including the single space after ';'; other spacing is not recognized as a
         * charset.
         */
        private const val CHARSET_SEPARATOR = "; charset="
    }
}
