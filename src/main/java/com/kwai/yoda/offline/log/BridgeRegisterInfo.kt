package com.kwai.yoda.offline.log

import com.google.gson.annotations.SerializedName

/** The bridges registered since the last report: the SDK's own and the bridge center's. */
class BridgeRegisterInfo {
    @SerializedName("yoda_bridge_list")
    var yodaBridgeList: List<String>? = null

    @SerializedName("bc_bridge_list")
    var bcBridgeList: List<String>? = null
}
