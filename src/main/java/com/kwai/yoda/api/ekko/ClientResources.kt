/*
 * Gson wrapper that places one ClientResource under the JSON key yoda_bridge_auth.
 */
package com.kwai.yoda.api.ekko

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class ClientResources {

    @SerializedName("yoda_bridge_auth")
    @JvmField
    var yodaBridgeAuth: ClientResource? = null
}
