/*
 * Holds the hook configuration, with fields mapped from JSON keys by Gson, whose rule list the
 * bridge hook handlers filter and match.
 */
package com.kuaishou.krn.debug.bridges

import com.google.gson.annotations.SerializedName

class BridgeHookData(
    @SerializedName("bundleId") val bundleId: String = "",
    @SerializedName("componentName") val componentName: String = "",
    @SerializedName("ruleList") val ruleList: List<BridgeHookRule> = emptyList()
)
