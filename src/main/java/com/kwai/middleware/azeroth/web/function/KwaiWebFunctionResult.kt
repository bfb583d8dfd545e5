/*
 * Web function outcome, which Gson maps to the JSON keys message and result.
 */
package com.kwai.middleware.azeroth.web.function

import com.google.gson.annotations.SerializedName

open class KwaiWebFunctionResult {

    @SerializedName("message")
    @JvmField
    var message: String?=null

    @SerializedName("result")
    @JvmField
    var result: Int = 0
}
