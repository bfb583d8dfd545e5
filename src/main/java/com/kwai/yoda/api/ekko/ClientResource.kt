/*
 * Gson model of one client resource query: its last sync time, its query type and the scene that
 * triggered it.
 */
package com.kwai.yoda.api.ekko

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class ClientResource {

    @SerializedName("lastSyncTime")
    @JvmField
    var lastSyncTime: Long? = null

    @SerializedName("queryType")
    @JvmField
    var queryType: String? = null

    @SerializedName("triggerEvent")
    @JvmField
    var triggerEvent: ConfigQueryScene? = null
}
