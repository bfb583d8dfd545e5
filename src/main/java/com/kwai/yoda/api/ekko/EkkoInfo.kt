/*
 * Open Gson base model for one content section, holding an enabled flag, a last sync time and an
 * update type; each stays null when the JSON omits it.
 */
package com.kwai.yoda.api.ekko

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

open class EkkoInfo {

    @SerializedName("isEnable")
    @JvmField
    var isEnable: Boolean? = null

    @SerializedName("lastSyncTime")
    @JvmField
    var lastSyncTime: Long? = null

    @SerializedName("updateType")
    @JvmField
    var updateType: String? = null
}
