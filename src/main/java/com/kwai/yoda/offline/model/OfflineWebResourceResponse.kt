/*
 * Extends the WebView resource response with a source label and the request url, both empty until
 * set.
 */
package com.kwai.yoda.offline.model

import android.webkit.WebResourceResponse
import java.io.InputStream
import kotlin.jvm.JvmField

class OfflineWebResourceResponse(mimeType: String?,
    encoding: String?,
    data: InputStream?): WebResourceResponse(mimeType, encoding, data) {
    @JvmField
    var source: String = ""
    var url: String = "";
}
