/*
 * Gson-mapped forbid entry for one bridge call, holding a params string plus string-keyed URL and
 * white-URL list maps.
 */
package com.kwai.yoda.secure

import com.google.gson.annotations.SerializedName

class BridgeForbidConfig {
  @JvmField
  @SerializedName("params")
  var params: String? = null

  @JvmField
  @SerializedName("url")
  var urlList: Map<String, List<String>>? = null

  @JvmField
  @SerializedName("white_url")
  var whiteUrlList: Map<String, List<String>>? = null
}
