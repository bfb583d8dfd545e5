/*
 * Setters and the addCommonParams flag describe one request, and request hands its outcome back as
 * an HttpResult through a callback instead of returning it.
 */
package com.kwai.kmp.sdk.service.http

interface IHttpRequest {
    fun setMethod(method: String)
    fun setUrl(url: String)
    fun setParams(params: Map<String, Any>)
    fun setRequestBody(body: String)
    fun setHeaders(headers: Map<String, String>)
    fun setCookies(cookies: Map<String, String>)
    fun setBizType(bizType: String)

    var addCommonParams: Boolean

    fun request(callback: (HttpResult) -> Unit)
    fun cancel()
}
