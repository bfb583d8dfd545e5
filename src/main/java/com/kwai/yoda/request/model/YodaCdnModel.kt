/*
 * Gson-mapped CDN response carrying a status code, a message, a ttl and a string-keyed map of
 * YodaCdnInfo entries.
 */
package com.kwai.yoda.request.model

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class YodaCdnModel {
    @JvmField
    @SerializedName("code")
    var code = 0

    @JvmField
    @SerializedName("msg")
    var msg = ""

    /**
     * Stays null when the response has no data field.
     */
    @JvmField
    @SerializedName("data")
    var data: Map<String, YodaCdnInfo>? = null

    @JvmField
    @SerializedName("ttl")
    var ttl: Int = 0
}
