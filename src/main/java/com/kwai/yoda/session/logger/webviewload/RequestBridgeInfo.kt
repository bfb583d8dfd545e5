/*
 * Plain record of one request-bridge call, serialized by Gson under the snake_case keys named by
 * each @SerializedName; @JvmField exposes the fields directly to Java.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 *@param requestBridgeCostTime 耗时
 *
 *@param requestBridgeStatusCode 网络状态码
 *
 *@param requestBridgeFailReason 错误原因
 */
class RequestBridgeInfo {
    @JvmField
    @SerializedName("request_bridge_cost_time")
    var requestBridgeCostTime: Long = 0

    /**
     * Null until set; Gson leaves null fields out of its output by default.
     */
    @JvmField
    @SerializedName("request_bridge_status_code")
    var requestBridgeStatusCode: Int? = null

    @JvmField
    @SerializedName("request_bridge_url")
    var requestBridgeUrl: String? = null

    @JvmField
    @SerializedName("request_bridge_fail_reason")
    var requestBridgeFailReason: String? = null

}
