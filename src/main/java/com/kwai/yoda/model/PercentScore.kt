/*
 * Gson-mapped pair of a percent and a score; absent JSON keys leave either null.
 */
package com.kwai.yoda.model

import com.google.gson.annotations.SerializedName

class PercentScore(
    @SerializedName("percent")
    var percent: Int? = null,

    @SerializedName("score")
    var score: Float? = null
)
