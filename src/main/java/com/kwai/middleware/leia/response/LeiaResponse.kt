package com.kwai.middleware.leia.response

import com.google.gson.annotations.SerializedName

/**
 * An API answer of the middleware's servers: its result code (1 is success), message and data.
 */
open class LeiaResponse<T> {
  @SerializedName("result")
  var resultCode: Int = 0

  @SerializedName(value = "error_msg", alternate = ["message"])
  var message: String? = null

  @SerializedName("data")
  var data: T? = null
}
