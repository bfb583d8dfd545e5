/*
 * Gson model of the yoda_bridge_auth content, adding a resource list to the inherited EkkoInfo
 * fields.
 */
package com.kwai.yoda.api.ekko

import com.google.gson.annotations.SerializedName
import com.kwai.yoda.kernel.api.resourceList.BridgeAuthConfigItem
import kotlin.jvm.JvmField

class BridgeAuthInfo : EkkoInfo() {

    @SerializedName("resourceList")
    @JvmField
    var resourceList: List<BridgeAuthConfigItem>? = null
}
