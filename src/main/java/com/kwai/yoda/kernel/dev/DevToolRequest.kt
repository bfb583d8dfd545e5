/*
 * Gson model of a dev tool request: a target, a method name that is empty by default, and untyped
 * JSON params.
 */
package com.kwai.yoda.kernel.dev

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class DevToolRequest {
    @SerializedName("to")
    @JvmField
    var target: TargetInfo? = null

    @SerializedName("params")
    @JvmField
    var params: JsonObject? = null

    @SerializedName("method")
    @JvmField
    var method = ""
}
