/*
 * Gson-mapped CDN entry holding a host list and a force-HTTP flag that stays false when the JSON
 * omits it.
 */
package com.kwai.yoda.request.model

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class YodaCdnInfo {
    @JvmField
    @SerializedName("host")
    var hostList: List<String>? = null

    @JvmField
    @SerializedName("isForceHttp")
    var isForceHttp: Boolean = false
}
