/*
 * Describes plugin configs grouped under string keys, each entry carrying a name, url, md5 and
 * dependency names that Gson maps by field.
 */
package com.kwai.plugin.dva.repository.model

import com.google.gson.annotations.SerializedName
import java.io.File

data class SplitPluginConfig(
    val splits: Map<String, List<PluginConfig>>
) {
    data class PluginConfig(
        @SerializedName("name") val name: String,
        @SerializedName("url") val url: String,
        @SerializedName("md5") val md5: String,
        @SerializedName("depends") val depends: List<String>,

        @Transient val pluginFile: File? = null
    )
}
