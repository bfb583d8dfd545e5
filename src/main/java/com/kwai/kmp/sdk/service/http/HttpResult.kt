/*
 * Mutable response holder whose headers, body, code and error may all be null.
 */
package com.kwai.kmp.sdk.service.http

data class HttpResult(
    var headers: Map<String, String>?,
    var body: String?,
    var responseCode: Int?,
    var error: Error?
)
