package com.kwai.yoda.helper

import com.google.gson.annotations.SerializedName

/**
 * Config of TrickyContextWrapper: whether system services come from the app context,
 * and which services stay with the wrapped context
 */
data class TrickyContextConfig(
    @JvmField
    @SerializedName("enable") var enable: Boolean = false,
    @JvmField
    @SerializedName("black_list") var blackList: List<String>? = null
)
