/*
 * Gson maps the JSON keys whitelist, blacklist and cachePathList onto these three lists. Each list
 * defaults to empty when a key is absent.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class KwaiDDCBizControlConfig(
    @SerializedName("whitelist")
    var whitePaths: ArrayList<String> = ArrayList(),
    @SerializedName("blacklist")
    var blackPaths: ArrayList<String> = ArrayList(),
    @SerializedName("cachePathList")
    var cachePaths: ArrayList<String> = ArrayList()
)
