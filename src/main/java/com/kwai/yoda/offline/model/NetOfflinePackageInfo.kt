/*
 * Full package entry from the server response, adding prefetch list, patch details, flags,
 * business config, update mode, throttling and download URL to the common model. Gson reads each
 * field from its JSON key, and noDiffCode also has a Room column name.
 */
package com.kwai.yoda.offline.model

import androidx.room.ColumnInfo
import com.google.gson.annotations.SerializedName
import com.kwai.yoda.model.PrefetchInfo
import kotlin.jvm.JvmField

class NetOfflinePackageInfo : CommonOfflinePackageInfo {
    @SerializedName("preFetchList")
    @JvmField
    var prefetchInfoList: List<PrefetchInfo> = mutableListOf()

    /**
     * Null when the JSON has no diff object; OfflinePackagePatchInfo turns it into a database
     * record.
     */
    @SerializedName("diff")
    @JvmField
    var patch: OfflinePackagePatchInfo? = null

    @SerializedName("noDiffCode")
    @ColumnInfo(name = "noDiffCode")
    @JvmField
    var noDiffCode: String? = null

    @SerializedName("isCommon")
    @JvmField
    var isCommon = false

    @SerializedName("isImportant")
    @JvmField
    var isImportant = false


    @SerializedName("bizConfig")
    @JvmField
    var offlineBizConfig : OfflineBizConfig? = null


    /**
     * 1 --> 下载完成后生效，默认值
     * 2 --> 立即更新
     */
    @SerializedName("updateMode")
    @JvmField
    var updateMode: Int = UpdateMode.AFTER_DOWNLOAD

    @SerializedName("throttled")
    @JvmField
    var isThrottled: Boolean = false

    @SerializedName("packageUrl")
    @JvmField
    var packageUrl: String = ""

    constructor() : super()
}
