/*
 * Holds one bridge call's authorization outcome as a Gson record. Each field is written under the
 * snake_case key in its @SerializedName. Gson's default settings leave null fields out. @JvmField
 * exposes the fields directly to Java callers.
 */
package com.kwai.yoda.session.logger.batch.bridge

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class BridgeAuthLog {

    @SerializedName("webview_type")
    @JvmField
    var webViewType: String? = null

    @SerializedName("api")
    @JvmField
    var api: String? = null

    @SerializedName("namespace")
    @JvmField
    var namespace: String? = null

    @SerializedName("result_type")
    @JvmField
    var resultType: Int? = null

    @SerializedName("error_msg")
    @JvmField
    var errorMsg: String? = null

    @SerializedName("params")
    @JvmField
    var params: String? = null

    @SerializedName("response")
    @JvmField
    var response: String? = null

    @SerializedName("callback_not_invoke")
    @JvmField
    var callbackNotInvoke: Boolean? = null

    @SerializedName("new_auth")
    @JvmField
    var newAuth: Boolean? = null

    /**
     * 判定原因
     *
     * @see AuthReason
     */
    @SerializedName("auth_reason")
    @JvmField
    var authReason: String? = null

    /**
     * Unlike every other field, this one starts as "yoda" rather than null, so the key is written
     * unless a caller clears it.
     */
    @SerializedName("bridge_type")
    @JvmField
    var bridgeType: String? = "yoda"
}
