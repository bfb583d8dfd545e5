/*
 * Describes one patch download as read by Gson, with defaults of -1 and empty strings that isValid
 * rejects until real values arrive.
 */
package com.kwai.yoda.offline.model

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

open class BasePatchInfo {
    companion object {
        const val TAG = "PatchInfo"
    }

    @SerializedName("sourceVersion")
    @JvmField
    var sourceVersion: Int = -1

    @SerializedName("url")
    @JvmField
    var patchPackageUrl: String = ""

    @SerializedName("md5")
    @JvmField
    var md5: String = ""

    @SerializedName("size")
    @JvmField
    var size: Long = -1


    fun isValid(): Boolean {
        // All four must be set, so a sourceVersion of 0 passes but a size of 0 fails.
        return sourceVersion >= 0 && patchPackageUrl.isNotEmpty() && md5.isNotEmpty() && size > 0
    }
}
