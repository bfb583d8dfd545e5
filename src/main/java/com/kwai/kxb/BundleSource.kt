/*
 * Lists where a bundle comes from, mapped by Gson to the serialized names shown.
 */
package com.kwai.kxb

import com.google.gson.annotations.SerializedName

enum class BundleSource {
  @SerializedName("preset")
  PRESET,

  @SerializedName("air")
  REMOTE
}
