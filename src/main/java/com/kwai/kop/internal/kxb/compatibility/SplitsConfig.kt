/*
 * Gson model holding a split list, left null when the JSON lacks "splits".
 */
package com.kwai.kop.internal.kxb.compatibility

import com.google.gson.annotations.SerializedName

internal class SplitsConfig {

  @SerializedName("splits")
  var splits: List<SplitInfo>? = null
}
