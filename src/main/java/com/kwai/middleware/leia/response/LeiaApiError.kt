package com.kwai.middleware.leia.response

import com.google.gson.JsonObject

/**
 * A failed request: [errorType] tells a server answer that was a failure ([TYPE_SERVER], with its
 * result code and message) from a failed HTTP exchange ([TYPE_HTTP], with the HTTP code) or a
 * network error ([TYPE_NETWORK], with the cause).
 */
open class LeiaApiError(
  val errorType: String = TYPE_UNKNOWN,
  val httpCode: Int = 0,
  val httpMessage: String = "",
  val resultCode: Int = 0,
  val resultMessage: String = "",
  val responseBody: JsonObject? = null,
  cause: Throwable? = null
) : Exception("[$errorType] http $httpCode $httpMessage, result $resultCode $resultMessage", cause) {

  companion object {
    const val TYPE_UNKNOWN = "UNKNOWN"
    const val TYPE_SERVER = "SERVER"
    const val TYPE_HTTP = "HTTP"
    const val TYPE_NETWORK = "NETWORK"

    /** The error for what an observer got: kept as it is when already one. */
    @JvmStatic
    fun from(e: Throwable): LeiaApiError = when (e) {
      is LeiaApiError -> e
      is retrofit2.HttpException -> LeiaApiError(TYPE_HTTP, e.code(), e.message() ?: "", cause = e)
      is java.io.IOException -> LeiaApiError(TYPE_NETWORK, httpMessage = e.message ?: "", cause = e)
      else -> LeiaApiError(TYPE_UNKNOWN, httpMessage = e.message ?: "", cause = e)
    }
  }
}
