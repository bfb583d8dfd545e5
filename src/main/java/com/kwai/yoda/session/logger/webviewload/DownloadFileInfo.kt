/*
 * Gson-mapped details of one download: url, user agent, content disposition, mime type, length and
 * time. All six constructor arguments are required, though each may be null.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName

class DownloadFileInfo(
        @SerializedName("url") @JvmField var url: String?,
        @SerializedName("userAgent") @JvmField var userAgent: String?,
        @SerializedName("contentDisposition") @JvmField var contentDisposition: String?,
        @SerializedName("mimeType") @JvmField var mimeType: String?,
        @SerializedName("contentLength") @JvmField var contentLength: Long?,
        @SerializedName("time") @JvmField var time: Long?
)
