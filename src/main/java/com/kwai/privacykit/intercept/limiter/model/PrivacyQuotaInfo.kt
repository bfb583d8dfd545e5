/*
 * Holds a limiter quota parsed by Gson: the allowed call count and its window in seconds.
 */
package com.kwai.privacykit.intercept.limiter.model

import com.google.gson.annotations.SerializedName

data class PrivacyQuotaInfo(
    @SerializedName("limit")
    val limit: Int,

    @SerializedName("durationSec")
    val durationSec: Long
)
