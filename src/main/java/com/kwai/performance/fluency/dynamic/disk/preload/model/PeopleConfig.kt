/*
 * Gson-mapped whitelist and blacklist of path strings, each defaulting to an empty mutable list.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.model

import com.google.gson.annotations.SerializedName

data class PeopleConfig(
    @SerializedName("whitelist")
    var whitePaths: MutableList<String> = mutableListOf(),
    @SerializedName("blacklist")
    var blackPaths: MutableList<String> = mutableListOf(),
)
