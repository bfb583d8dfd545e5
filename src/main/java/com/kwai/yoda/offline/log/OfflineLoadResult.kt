/*
 * Holds the outcome of one offline package load for Gson logging. It has nullable error and
 * download details and non-null defaults.
 */
package com.kwai.yoda.offline.log

import com.google.gson.annotations.SerializedName

class OfflineLoadResult {
    @JvmField
    @SerializedName("error_msg")
    var errorMsg: String? = null

    @JvmField
    @SerializedName("download_status_info")
    var downloadStatusInfo: DownloadStatusInfo? = null

    @JvmField
    @SerializedName("hy_id")
    var hyId = ""

    @JvmField
    @SerializedName("hy_version")
    var hyVersion = ""

    /**
     * Defaults to OTHER until a caller sets another result.
     */
    @JvmField
    @SerializedName("result_type")
    var resultType = "OTHER"

    @JvmField
    @SerializedName("load_type")
    var loadType: String = ""

    @JvmField
    @SerializedName("is_patch")
    var isPatch = false
}
