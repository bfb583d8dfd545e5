/*
 * Gson model pairing a string-keyed map of HostAuthConfig under "api" with a BridgeAuthLevel under
 * "level".
 */
package com.kwai.yoda.kernel.api.resourceList

import com.google.gson.annotations.SerializedName

class BridgeAuthContent {
    @SerializedName("api")
    @JvmField
    var api: Map<String, HostAuthConfig>? = null

    @SerializedName("level")
    @JvmField
    var level: BridgeAuthLevel? = null
}
