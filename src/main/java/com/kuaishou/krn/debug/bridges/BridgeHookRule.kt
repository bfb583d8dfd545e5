package com.kuaishou.krn.debug.bridges

import com.google.gson.annotations.SerializedName

/**
 * 桥规则
 */
class BridgeHookRule(
    @SerializedName("ruleName")
    var ruleName: String = "",

    @SerializedName("bridgeName")
    var bridgeName: String = "",

    @SerializedName("bridgeMethod")
    var bridgeMethod: String = "",

    @SerializedName("namespace")
    var namespace: String = "",

    @SerializedName("method")
    var method: String = "",

    @SerializedName("request")
    var request: String = "",

    @SerializedName("responseType")
    var responseType: Int = 0,

    @SerializedName("response")
    var response: Any? = null
)
