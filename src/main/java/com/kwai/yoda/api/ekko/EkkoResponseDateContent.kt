/*
 * Gson model mapping each snake_case content key to an EkkoInfo section; only yoda_bridge_auth
 * uses the BridgeAuthInfo subtype, so only it carries a resource list.
 */
package com.kwai.yoda.api.ekko

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class EkkoResponseDateContent {

    @SerializedName("app_config")
    @JvmField
    var appConfig: EkkoInfo? = null

    @SerializedName("ekko")
    @JvmField
    var ekko: EkkoInfo? = null

    @SerializedName("hot_patches")
    @JvmField
    var hotPatches: EkkoInfo? = null

    @SerializedName("kds")
    @JvmField
    var kds: EkkoInfo? = null

    @SerializedName("yoda_bridge_auth")
    @JvmField
    var yodaBridgeAuth: BridgeAuthInfo? = null
}
