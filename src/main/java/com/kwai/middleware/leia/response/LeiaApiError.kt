package com.kwai.middleware.leia.response

import com.google.gson.JsonObject

/**
 * A failed API call: the kind of failure, the HTTP status, the server's result code and message,
 * the answer's body when there was one, and the cause.
 */
open class LeiaApiError(
    val errorType: String = "UNKNOWN",
    val httpCode: Int = 0,
    val httpMessage: String = "",
    val resultCode: Int = 0,
    val resultMessage: String = "",
    val responseBody: JsonObject? = null,
    cause: Throwable? = null
) : Exception("$errorType http:$httpCode result:$resultCode $resultMessage", cause)
