/*
 * Holds two nullable Long costs, for the bridge API list and for its refresh, serialized by Gson
 * under snake_case keys.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName

/**
 * 调试信息
 */
class DebugInfo {
    @SerializedName("bridge_api_list_cost")
    @JvmField
    var bridgeApiListCost: Long? = null

    @SerializedName("refresh_bridge_api_list_cost")
    @JvmField
    var refreshBridgeApiListCost: Long? = null
}
