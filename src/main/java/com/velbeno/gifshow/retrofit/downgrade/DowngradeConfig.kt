/*
 * Holds the downgrade settings read from JSON: fallback hosts, per-path redirect templates and an
 * on/off flag.
 */
package com.velbeno.gifshow.retrofit.downgrade

import com.google.gson.annotations.SerializedName

data class DowngradeConfig(
    @SerializedName("cdnList") val cdnList: List<String>?,
    @SerializedName("uriConfig") val uriConfig: Map<String, UriConfig>?,
    @SerializedName("downgrade") val downgrade: Boolean = false
)
