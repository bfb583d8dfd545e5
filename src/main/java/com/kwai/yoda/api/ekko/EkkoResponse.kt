/*
 * Top-level Gson model of a config response, wrapping the data payload with a lane id and a
 * numeric result.
 */
package com.kwai.yoda.api.ekko

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class EkkoResponse {

    @SerializedName("data")
    @JvmField
    var data: EkkoResponseData? = null

    @SerializedName("laneId")
    @JvmField
    var laneId: String? = null

    @SerializedName("result")
    @JvmField
    var result: Int? = null
}
