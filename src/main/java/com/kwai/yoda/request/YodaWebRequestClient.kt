/*
 * Fetches a web resource through the app's shared OkHttp client and wraps the result for the
 * WebView. resourceRequest picks the URL, either as given or rebuilt by reConcatUrl when the cache
 * config asks for it. It fills a YodaWebRequestContext and hands it to request, which builds the
 * OkHttp call and runs it synchronously. A returned OkHttp response goes through buildWebResponse,
 * which takes MIME type and encoding from getResponseType and copies the status and headers.
 * Failed steps log and return null instead of throwing.
 */
package com.kwai.yoda.request

import android.net.Uri
import android.os.Build
import com.kwai.middleware.skywalker.ext.nullAsFalse
import com.kwai.yoda.Yoda
import com.kwai.yoda.offline.model.YodaResourceRequest
import com.kwai.yoda.offline.model.YodaResourceResponse
import com.kwai.yoda.kernel.debug.YodaLogcat
import java.util.Locale
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.util.concurrent.TimeoutException

class YodaWebRequestClient {

    /**
     * Rebuilds the URL from its parts, so user info and any fragment are not carried over.
     */
    private fun reConcatUrl(uri: Uri): String? {
        if (!uri.isAbsolute && !uri.isHierarchical) {
            YodaLogcat.w("The url is invalid for web resource request $uri.")
            return null
        }

        // The port is appended only when the Uri has an explicit one (port != -1); for example,
        // port 8443 adds ":8443" and a missing port adds nothing.
        var url = uri.scheme + "://" + uri.host + (if (uri.port != -1) ":" + uri.port else "")
        val path = uri.encodedPath
        // Guarantees a single leading slash, so path "a/b" becomes "/a/b" and an empty path
        // becomes "/".
        url += (if (path != null && path.startsWith("/")) uri.encodedPath else "/" + uri.encodedPath)
        val query = uri.encodedQuery
        // A "?" is added only when there is a non-empty query.
        url += if (query==null || query.isEmpty()) "" else "?" + uri.encodedQuery

        return url
    }

    /**
     * The result is null when the URL is missing, when the network call yields no response, or
     * when the response has no body.
     */
    fun resourceRequest(request: YodaResourceRequest) : YodaResourceResponse? {
        YodaLogcat.i("Start to handle web resource request ${request.url}.")

        val uri = request.url
        val urlString = uri?.let {
            // Only an explicit true in concatMainUrl switches to the rebuilt URL; null or false
            // keeps the Uri's own string.
            return@let if (request.cacheConfig.concatMainUrl?.nullAsFalse() == true) {
                reConcatUrl(uri)
            } else {
                it.toString()
            }
        } ?: ""
        YodaLogcat.i("resourceRequest url: $urlString")
        // Covers both a null Uri (mapped to "") and a Uri that reConcatUrl rejected.
        if (urlString.isEmpty()) {
            YodaLogcat.w("The url of web resource request is null or empty.")
            return null
        }

        // The body and body content type keep their empty defaults here, so only GET leads to a
        // call; any other method ends with a null response from request.
        val okHttpResponse = request(YodaWebRequestContext().apply {
            url = urlString
            requestMethod = request.method
            headerMap = request.requestHeaders
        }) ?: run {
            YodaLogcat.w("Web resource request get null response -$urlString")
            return null
        }

        return buildWebResponse(urlString, okHttpResponse)
    }

    fun apiRequest(request:YodaResourceRequest) {

    }

    /**
     * Returns null for an empty URL, an unsupported method or content type, or any exception
     * during the call.
     */
    fun request(requestContext: YodaWebRequestContext): Response? {
        val url = requestContext.url
        if (url.isEmpty()) {
            YodaLogcat.i("Web request invalid url - $url")
            return null
        }

        YodaLogcat.w("Start to web request $url")

        val okRequest = Request.Builder().url(url).headers(Headers.of(requestContext.headerMap))
        var requestBody: Request.Builder? = null
        // The method is lower-cased with Locale.US, so "GET" and "Get" both match "get".
        when (requestContext.requestMethod.lowercase(Locale.US)) {
            "get" -> {
                requestBody = okRequest.get()
            }

            "post" -> {
                // POST is sent only for JSON or form-urlencoded bodies; any other content type
                // leaves requestBody null and no call is made.
                when (requestContext.requestBodyContentType) {
                    "application/json" -> requestBody = okRequest.post(RequestBody.create(
                        MediaType.parse("application/json"),
                        requestContext.body
                    ))

                    "application/x-www-form-urlencoded" -> requestBody = okRequest.post(
                        RequestBody.create(
                            MediaType.parse("application/x-www-form-urlencoded"),
                            requestContext.body
                        )
                    )

                    else -> YodaLogcat.w("Web request $url unknown body content type")
                }
            }

            else -> YodaLogcat.w("Web request $url unknown request method")
        }

        // requestBody only marks that a method was chosen; OkHttp's get() and post() return the
        // same builder, so okRequest.build() already carries that method.
        return requestBody?.run {
            try {
                YodaLogcat.i("Start to web request $url.")
                // execute() blocks the calling thread until the response arrives.
                return Yoda.get().yodaApi.webProxy.okHttpClient.newCall(
                    okRequest.build()
                ).execute()
            } catch (e: Exception) {
                when (e) {
                    is HttpException -> {
                        YodaLogcat.w("Web request $url get http exception - ${e.code()}.")
                    }

                    is TimeoutException -> {
                        YodaLogcat.w("Web request $url timeout.")
                    }

                    else -> {
                        YodaLogcat.e("Web request $url fail.", e)
                    }
                }
            }
            // Reached only when the call threw; a successful call has already returned from
            // request.
            null
        }
    }

    /**
     * The body stream is handed to the response unread and is not closed here.
     */
    private fun buildWebResponse(url: String, rawResponse: Response): YodaResourceResponse? {
        val responseBody = rawResponse.body() ?: run {
            YodaLogcat.w("The web request $url get null response body.")
            return null
        }
        val (mimeType, encoding) = getResponseType(responseBody)
        val webResponse = YodaResourceResponse(mimeType,encoding, responseBody.byteStream())
        // Status code and headers are set only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webResponse.setStatusCodeAndReasonPhrase(rawResponse.code(), "Yoda Api Proxy")
            val headerMap = mutableMapOf<String, String>()
            // A header name with several values keeps only the last one: two Set-Cookie values
            // leave just the second in headerMap.
            rawResponse.headers().toMultimap().forEach { (key, array) ->
                array.forEach {
                    headerMap[key] = it
                }
            }
            webResponse.setResponseHeaders(headerMap)
        }

        rawResponse.cacheResponse()

        // 大写的 Content-Type 为空时再取小写的
        val contentType = rawResponse.headers()["Content-Type"].takeUnless { it.isNullOrEmpty() }
            ?: rawResponse.headers()["content-type".lowercase(Locale.US)]
        /**
         * html 主资源请求默认设置成 isMainSource = true
         */
        if (contentType?.contains("text/html", ignoreCase = true).nullAsFalse()) {
            webResponse.isMainSource = true
        }

        return webResponse
    }

    /**
     * For "text/html; charset=utf-8" this yields ("text/html", "UTF-8"); with no Content-Type on
     * the body both parts are empty.
     */
    private fun getResponseType(responseBody: ResponseBody): Pair<String, String> {
        var mimeType = ""
        responseBody.contentType()?.let { contentType ->
            mimeType = contentType.type() + '/' + contentType.subtype()
        }

        // Any exception while reading the charset falls back to an empty encoding.
        var encoding = try {
            responseBody.contentType()?.charset()?.toString() ?: ""
        } catch (e: Exception) {
            YodaLogcat.i("get encoding fail, e$e")
            ""
        }

        // Any charset name containing "UTF-8" is reduced to exactly "UTF-8".
        encoding = if (encoding.contains("UTF-8")) "UTF-8" else encoding

        return Pair(mimeType, encoding)
    }

}
