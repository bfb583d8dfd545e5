package com.kwai.yoda.offline.log

import com.google.gson.annotations.SerializedName

/** What an offline package's update log event is about: the package, its version and how it ended. */
class OfflinePackageLoadDimension {
    @SerializedName("hy_id")
    var hyId: String? = null

    @SerializedName("hy_version")
    var version: String? = null

    @SerializedName("result_type")
    var resultType: String? = null

    @SerializedName("load_type")
    var loadType: String? = null

    @SerializedName("is_patch")
    var isPatch: Boolean = false

    @SerializedName("error_msg")
    var errorMessage: String? = null

    @SerializedName("download_status_info")
    var downloadStatusInfo: DownloadStatusInfo? = null
}
