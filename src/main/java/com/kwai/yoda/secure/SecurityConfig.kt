/*
 * Gson fills these nullable fields from the JSON keys url, white_url and params; any absent key
 * leaves its field null.
 */
package com.kwai.yoda.secure

import com.google.gson.annotations.SerializedName

class SecurityConfig {
    @JvmField
    @SerializedName("url")
    var urlMap: Map<String, List<String>>? = null

    @JvmField
    @SerializedName("white_url")
    var whiteUrlMap: Map<String, List<String>>? = null

    @JvmField
    @SerializedName("params")
    var params: String? = null
}
