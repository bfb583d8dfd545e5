/*
 * Sends a web resource request through the app's shared OkHttp client and wraps the reply as a
 * YodaResourceResponse. handleRequest derives the URL from the request's Uri, copies method and
 * headers into a RequestContext, and passes it to executeRequest, which runs the call
 * synchronously. convertResponse then attaches the MIME type, charset, status and headers. Invalid
 * input and failed calls are logged and give null. The class keeps no state between calls.
 */
package com.kwai.yoda.request

import android.net.Uri
import android.os.Build
import com.kwai.yoda.Yoda
import com.kwai.yoda.offline.model.OfflineResourceResponse
import com.kwai.yoda.offline.model.YodaResourceResponse
import com.kwai.yoda.util.YodaLogger
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.util.Locale
import java.util.concurrent.TimeoutException

class WebRequestClient {

    /**
     * The body stream is handed to the result unread, so whoever consumes the YodaResourceResponse
     * reads it later.
     */
    private fun convertResponse(
            url: String,
            rawResponse: Response
    ): YodaResourceResponse? {
        val body: ResponseBody? = rawResponse.body()
        if (body == null) {
            YodaLogger.i("The web request $url get null response body.")
            return null
        }
        val (mimeType, encoding) = parseContentType(body)
        val response = YodaResourceResponse(mimeType, encoding, body.byteStream())
        // Below Lollipop the result carries only MIME type, encoding and stream, with no status or
        // headers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            response.setStatusCodeAndReasonPhrase(rawResponse.code(), "Yoda Api Proxy")
            val responseHeaders = linkedMapOf<String, String>()
            val headers = rawResponse.headers().toMultimap()
            // Flattening the multimap keeps only the last value per header name, so two Set-Cookie
            // values leave just the second.
            for ((key, value) in headers) {
                for (string in value) {
                    responseHeaders[key] = string
                }
            }

            response.setResponseHeaders(responseHeaders)
        }
        rawResponse.cacheResponse()

        var contentType = rawResponse.headers().get("Content-Type")
        if (contentType.isNullOrEmpty()) {
            contentType = rawResponse.headers().get("Content-Type".toLowerCase(Locale.US))
        }
        // The match ignores case, so a value like "Text/HTML; charset=utf-8" also marks the
        // response as HTML.
        if (contentType?.contains("text/html", true) == true) {
            response.isHtml = true
        }

        return response
    }

    /**
     * Returns a MIME type and charset, for example "text/html; charset=utf-8" gives ("text/html",
     * "UTF-8"). A body with no content type gives ("", "").
     */
    private fun parseContentType(responseBody: ResponseBody): Pair<String, String> {
        var mimeType = ""
        var encoding = ""
        mimeType = responseBody.contentType()?.run {
            "${type() ?: ""}/${subtype() ?: ""}"
        } ?: ""
        // If reading the charset throws, encoding stays "" while the MIME type already parsed is
        // kept.
        try {
            encoding = responseBody.contentType()?.charset()?.toString() ?: ""
            if (encoding.contains("UTF-8")) {
                encoding = "UTF-8"
            }
        } catch (e: Exception) {
            YodaLogger.i("get encoding fail, e$e")
        }

        return Pair(mimeType, encoding)
    }

    private fun buildUrl(uri: Uri): String? {
        val url = if (!uri.isAbsolute && !uri.isHierarchical) {
            YodaLogger.i("The url is invalid for web resource request $uri.")
            return null
        } else "${uri.scheme}://${uri.encodedAuthority}${if (uri.encodedPath?.startsWith("/") == true) uri.encodedPath else "/${uri.encodedPath}"}${if (uri.encodedQuery == null || uri.encodedQuery.isNullOrEmpty()) "" else "?${uri.encodedQuery}"}"

        return url
    }

    /**
     * Only GET, or POST whose contentType equals exactly "application/json" or
     * "application/x-www-form-urlencoded", reaches the network. A value such as "application/json;
     * charset=utf-8" matches neither and yields null.
     */
    fun executeRequest(requestContext: RequestContext): Response? {
        val url = requestContext.url
        if (url.isEmpty()) {
            YodaLogger.i("Web request invalid url - $url")
            return null
        }
        YodaLogger.i("Start to web request $url")
        val requestBuilder = Request.Builder()
                .url(url)
                .headers(Headers.of(requestContext.headers))

        val requestBuilderWithMethod = when {
            requestContext.method.toLowerCase(Locale.US) == "get" -> {
                requestBuilder.get()
            }

            requestContext.method.toLowerCase(Locale.US) == "post" && requestContext.contentType == "application/json" -> {
                val body = RequestBody.create(MediaType.parse("application/json"), requestContext.body)
                requestBuilder.post(body)
            }
            requestContext.method.toLowerCase(Locale.US) == "post" && requestContext.contentType == "application/x-www-form-urlencoded" -> {
                // A form content type is sent with an application/x-www-form-urlencoded media type.
                val body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), requestContext.body)
                requestBuilder.post(body)
            }
            requestContext.method.toLowerCase(Locale.US) == "post" -> {
                YodaLogger.i("Web request $url unknown body content type")
                null
            }
            else -> {
                YodaLogger.i("Web request $url unknown request method")
                null
            }
        }

        return requestBuilderWithMethod?.run {
            YodaLogger.i("Start to web request $url.")
            // The call blocks the calling thread until the response arrives or an exception is
            // thrown. Each failure is logged by its kind and turned into null.
            try {
                val yoda = Yoda.get()
                yoda.yodaApi.networkProvider.okHttpClient.newCall(requestBuilder.build()).execute()
            } catch (e: Exception) {
                if (e is HttpException) {
                    YodaLogger.i("Web request $url get http exception - ${e.code()}.")
                } else if (e is TimeoutException) {
                    YodaLogger.i("Web request $url timeout.")
                } else {
                    YodaLogger.e("Web request $url fail.", e)
                }
                null
            }
        }
    }

    fun handleRequest(request: OfflineResourceResponse): YodaResourceResponse? {
        YodaLogger.i("Start to handle web resource request ${request.uri}.")
        val requestContext = RequestContext()
        // The URL is rebuilt only when rebuildUrl is true. A null Uri or a rejected rebuild both
        // end up as "" and stop the request below.
        val url = request.uri?.run {
            if (request.options.rebuildUrl == true) buildUrl(this) else this.toString()
        } ?: ""
        YodaLogger.i("resourceRequest url: ${url}")
        if (url.isEmpty()) {
            YodaLogger.i("The url of web resource request is null or empty.")
            return null
        }
        requestContext.url = url
        // Only url, method and headers are copied, so contentType and body keep RequestContext's
        // own values when a POST is built.
        requestContext.method = request.method
        requestContext.headers = request.headers

        val response = executeRequest(requestContext)
        if (response == null) {
            YodaLogger.i("Web resource request get null response -$url")
            return null
        }

        return convertResponse(url, response)
    }
}
