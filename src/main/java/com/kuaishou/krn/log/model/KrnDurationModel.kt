package com.kuaishou.krn.log.model

import com.google.gson.annotations.SerializedName

/** One stage's duration in a page load report, in milliseconds (-1 or 0: not measured). */
class KrnDurationModel(
  @SerializedName("duration")
  val duration: Long
)
