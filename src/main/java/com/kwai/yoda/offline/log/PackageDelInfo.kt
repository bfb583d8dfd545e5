/*
 * Describes a package deletion for Gson serialization: the old and new versions, a DelCode value,
 * the time and an optional DownloadFailCode value, all nullable.
 */
package com.kwai.yoda.offline.log

import com.google.gson.annotations.SerializedName

class PackageDelInfo {
        @JvmField
        @SerializedName("new_version")
        var newVersion: Int? = null

        @JvmField
        @SerializedName("old_version")
        var oldVersion: Int? = null

        @JvmField
        @SerializedName("del_code")
        var delCode: String? = null

        @JvmField
        @SerializedName("del_time")
        var delTime: Long? = null

        @JvmField
        @SerializedName("download_fail_code")
        var downloadFailCode: String? = null
}
