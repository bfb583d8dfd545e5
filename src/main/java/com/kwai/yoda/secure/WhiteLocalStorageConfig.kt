/*
 * Gson-mapped local-storage allow entry, holding exact keys and full-match regex patterns.
 */
package com.kwai.yoda.secure

import com.google.gson.annotations.SerializedName

class WhiteLocalStorageConfig {
  @SerializedName("key")
  @JvmField
  var key: List<String>? = null

  @SerializedName("regex")
  @JvmField
  var regex: List<String>? = null
}
