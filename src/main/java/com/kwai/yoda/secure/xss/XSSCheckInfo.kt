/*
 * Holds the outcome of an XSS check, which Gson maps to snake_case keys. The factory sets all
 * three fields at once and leaves the match and the encoding null when they are not given.
 */
package com.kwai.yoda.secure.xss

import com.google.gson.annotations.SerializedName

class XSSCheckInfo {
    companion object {
        @JvmStatic
        fun createXssCheckResult(
            result: Boolean,
            matchXss: String? = null,
            encodeType: @EncodeType String? = null
        ): XSSCheckInfo {
            return XSSCheckInfo().apply {
                this.result = result
                this.matchXss = matchXss
                this.encodeType = encodeType
            }
        }
    }

    /**
     * Nullable, so an instance built with the no-arg constructor leaves this key out, because Gson
     * skips null fields by default.
     */
    @SerializedName("check_result")
    @JvmField
    var result: Boolean? = null

    @SerializedName("match_xss")
    @JvmField
    var matchXss: String? = null

    @SerializedName("encode_type")
    @JvmField
    var encodeType: @EncodeType String? = null
}
