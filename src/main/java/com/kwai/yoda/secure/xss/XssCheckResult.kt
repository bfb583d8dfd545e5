/*
 * Holds the outcome of an XSS check as a Gson-serializable object with a nullable flag, the
 * matched text and an encoding label under snake_case JSON keys; create sets all three at once.
 */
package com.kwai.yoda.secure.xss

import com.google.gson.annotations.SerializedName

class XssCheckResult {
    @SerializedName("check_result")
    @JvmField
    var checkResult: Boolean? = null

    @SerializedName("match_xss")
    @JvmField
    var matchXss: String? = null

    @SerializedName("encode_type")
    @JvmField
    var encodeType: String? = null

    companion object {
        @JvmStatic
        fun create(result: Boolean, matchXss: String? = null, encodeType: String? = null): XssCheckResult {
            // matchXss and encodeType default to null, which Gson leaves out of the JSON unless
            // its instance enables serializeNulls.
            return XssCheckResult().also {
                it.checkResult = result
                it.matchXss = matchXss
                it.encodeType = encodeType
            }
        }
    }
}
