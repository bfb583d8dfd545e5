/*
 * Gson-mapped deny-policy configuration: whitelist and blacklist string lists, plus a map from
 * string keys to Long values.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.HashMap

/**
 * No field has a default, so every field must be passed when this is built directly.
 */
data class KwaiDDCPreloadDenyPolicyData(
    @SerializedName("whitelist")
    var whitelist: ArrayList<String>,
    @SerializedName("blacklist")
    var blacklist: ArrayList<String>,
    @SerializedName("policyMap")
    var policyMap: HashMap<String, Long>
)
