/*
 * Holds a split's name and length as nullable strings, read from JSON by Gson.
 */
package com.kwai.kop.internal.kxb.compatibility

import com.google.gson.annotations.SerializedName

class SplitVersion(
    @SerializedName("name")
    val name: String? = null,

    @SerializedName("length")
    val length: String? = null,
)
