/*
 * Gson model for one manifest entry's response settings: status code, content type, headers and
 * alias, read from the keys Status, Content-Type, headers and alias.
 */
package com.kwai.yoda.offline.model

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class ManifestContentParam {
    @SerializedName("Status")
    @JvmField
    var status: Int = 0

    @SerializedName("Content-Type")
    @JvmField
    var contentType: String = ""

    @SerializedName("headers")
    @JvmField
    var headerMap: MutableMap<String, String> = LinkedHashMap()

    @SerializedName("alias")
    var alias: String = ""
        set(value) {
            field = value
        }
}
