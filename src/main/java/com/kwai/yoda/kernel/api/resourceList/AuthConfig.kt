/*
 * Gson model for one auth rule: an "add" map of string lists plus an optional isKwai flag.
 */
package com.kwai.yoda.kernel.api.resourceList

import com.google.gson.annotations.SerializedName

open class AuthConfig {
    @SerializedName("add")
    @JvmField
    var add: Map<String, List<String?>>? = null

    @SerializedName("isKwai")
    @JvmField
    var isKwai: Boolean? = null
}
