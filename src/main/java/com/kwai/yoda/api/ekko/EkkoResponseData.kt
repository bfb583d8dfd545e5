/*
 * Gson model of the response payload: checksums and per-section contents, plus match and update
 * flags.
 */
package com.kwai.yoda.api.ekko

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class EkkoResponseData {

    @SerializedName("checksum")
    @JvmField
    var checksum: EkkoResponseDateCheckSum? = null

    @SerializedName("contents")
    @JvmField
    var contents: EkkoResponseDateContent? = null

    @SerializedName("hasMatch")
    @JvmField
    var hasMatch: String? = null

    /**
     * Nullable, so a missing key stays null rather than false.
     */
    @SerializedName("hasUpdate")
    @JvmField
    var hasUpdate: Boolean? = null
}
