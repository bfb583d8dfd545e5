/*
 * Gson model of the response's md5 and sha256 digest strings, each null when omitted.
 */
package com.kwai.yoda.api.ekko

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class EkkoResponseDateCheckSum {

    @SerializedName("md5")
    @JvmField
    var md5: String? = null

    @SerializedName("sha256")
    @JvmField
    var sha256: String? = null
}
