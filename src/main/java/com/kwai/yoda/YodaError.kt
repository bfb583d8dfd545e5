package com.kwai.yoda

/**
 * An error of the SDK's own work (downloading, unzipping, patching a package): its kind, such as
 * "CANCEL", "PARAMETER_ERROR", "STATE_ERROR", "UNZIP_ERROR", "NETWORK_ERROR" or "UNKNOWN", with
 * what went wrong and the error it came from.
 */
class YodaError @JvmOverloads constructor(
    val type: String,
    message: String? = null,
    cause: Throwable? = null
) : Exception(message ?: cause?.message ?: type, cause) {

    /** The result type that the SDK's logs report for this error: its kind. */
    fun toResultType(): String = type
}
