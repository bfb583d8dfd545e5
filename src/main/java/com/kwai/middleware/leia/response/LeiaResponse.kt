package com.kwai.middleware.leia.response

import com.google.gson.annotations.SerializedName

/**
 * The server's answer wrapped around a request's data: result 1 is success, anything else a
 * failure described by the message.
 */
open class LeiaResponse<T> {

  @SerializedName("result")
  var resultCode: Int = 0

  @SerializedName(value = "error_msg", alternate = ["message"])
  var message: String? = null

  @SerializedName("data")
  var data: T? = null

  val isSuccess: Boolean
    get() = resultCode == RESULT_OK

  companion object {
    const val RESULT_OK = 1
  }
}
