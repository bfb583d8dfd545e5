/*
 * Gson-mapped wrapper around the string list read from the JSON key "bundleList".
 */
package com.kuaishou.krn.experiment

import com.google.gson.annotations.SerializedName

data class KdsEnableDispatchViewUpdateOnUIWhiteList(
    @SerializedName("bundleList")
    val bundleList: List<String>
)
