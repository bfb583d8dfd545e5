/*
 * Mutable holder of the URL, method, headers and body that YodaWebRequestClient.request turns into
 * an OkHttp call; all fields start empty, with headerMap null.
 */
package com.kwai.yoda.request

class YodaWebRequestContext {
    @JvmField
    var url: String
    @JvmField
    var requestMethod: String
    @JvmField
    var requestBodyContentType: String
    @JvmField
    var headerMap: Map<String, String>?
    @JvmField
    var body: String

    init {
        url = ""
        requestMethod = ""
        requestBodyContentType = ""
        headerMap = null
        body = ""
    }

}
