/*
 * Gson model of a reply passed to sendMessage. It holds a target, a result code that defaults to
 * 0, an optional message, and params of any type that Gson serializes as found.
 */
package com.kwai.yoda.kernel.dev

import com.google.gson.annotations.SerializedName

class DevToolResponse {
    @SerializedName("to")
    @JvmField
    var target: TargetInfo? = null

    @SerializedName("message")
    @JvmField
    var message: String? = null

    @SerializedName("params")
    @JvmField
    var params: Any? = null

    @SerializedName("result")
    @JvmField
    var result = 0

    @SerializedName("method")
    @JvmField
    var method = ""
}
