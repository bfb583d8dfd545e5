/*
 * Three mutable floats (score, factor and constant), mapped by Gson under the same names and held
 * in the lists of PathConfig.ftScoreLimit.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.model

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class ScoreLimitEntry(
  @JvmField
  @SerializedName("score")
  var score: Float,
  @JvmField
  @SerializedName("factor")
  var factor: Float,
  @JvmField
  @SerializedName("constant")
  var constant: Float
)
