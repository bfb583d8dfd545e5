package com.kwai.yoda.model

import com.google.gson.annotations.SerializedName

/**
 * @param percent 分数百分比
 * @param score 原始分数
 */
class ScoreModel(
        @SerializedName("percent")
        var percent: Int? =  null,
        @SerializedName("score")
        var score: Float? = null
)
