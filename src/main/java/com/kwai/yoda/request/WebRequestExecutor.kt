/*
 * Fetches web resources over the app's shared OkHttp client and wraps the result as an
 * OfflineWebResourceResponse. handleResourceRequest resolves the URL, normalizing it through
 * buildRequestUrl when caching is enabled, copies method and headers into a WebRequestContext,
 * runs it through executeRequest and passes any non-null Response to convertResponse.
 * executeRequest sends only GET, or POST with a JSON or form-urlencoded content type; every other
 * case, and every caught exception, yields null rather than an error. convertResponse derives MIME
 * type and charset from the body and, on API 21 and later, copies status and headers.
 */
package com.kwai.yoda.request

import android.net.Uri
import android.os.Build
import com.kwai.middleware.skywalker.ext.nullAsFalse
import com.kwai.yoda.Yoda
import com.kwai.yoda.offline.model.OfflineWebResourceResponse
import com.kwai.yoda.offline.model.ResourceRequest
import com.kwai.yoda.util.YodaLog
import java.util.Locale
import java.util.concurrent.TimeoutException
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.HttpException

/**
 * Holds no state, since each call builds its own context and request, so one instance can serve
 * repeated calls.
 */
class WebRequestExecutor {
    companion object {
        private const val MATCH_TYPE_GET = "get"

        private const val MATCH_TYPE_POST = "post"

        private const val APPLICATION_JSON = "application/json"

        private const val APPLICATION_FORM_URLENCODED = "application/x-www-form-urlencoded"

        private const val TIMEOUT_TIP = "Web request %s timeout."

        private const val HTTP_EXCEPTION_TIP = "Web request %s get http exception - %d."

        private const val FAIL_TIP = "Web request %s fail."

        private const val INVALID_WEB_RESOURCE_TIP = "The url is invalid for web resource request %s."

        private const val INVALID_URL_TIP = "The url of web resource request is null or empty."

        private const val NULL_RESPONSE_TIP = "Web resource request get null response -%s"

        private const val START_REQUEST_TIP = "Start to web request %s."

        private const val START_HANDLE_REQUEST_TIP = "Start to handle web resource request %s."

        private const val NULL_BODY_TIP = "The web request %s get null response body."

        private const val INVALID_REQUEST_TIP = "Web request invalid url - %s"

        private const val UNKNOWN_BODY_CONTENT_TYPE = "Web request %s unknown body content type"

        private const val UNKNOWN_REQUEST_METHOD = "Web request %s unknown request method"

        private const val HEAD_CONTENT_TYPE = "Content-Type"

        private const val TEXT_CONTENT_TYPE = "text/html"

        private const val UTF8_CHARSET = "UTF-8"
    }

    internal fun handleResourceRequest(request: ResourceRequest): OfflineWebResourceResponse? {
        YodaLog.d(START_HANDLE_REQUEST_TIP.format(request.url))
        val requestContext = WebRequestContext()
        val url = request.url
        // A request with no URL, or a URI that buildRequestUrl rejects with null, falls back to
        // the empty string, which the check below turns into a null result.
        val realUrl = url?.let {
            // nullAsFalse treats a missing enabled flag as disabled, so the raw URI string is used
            // unchanged.
            if (request.cacheConfig.enabled.nullAsFalse()) {
                buildRequestUrl(it)
            } else {
                url.toString()
            }
        } ?: ""
        YodaLog.d("resourceRequest url: $realUrl")
        if (realUrl.isEmpty()) {
            YodaLog.i(INVALID_URL_TIP)
            return null
        }
        requestContext.url = realUrl
        requestContext.method = request.method
        requestContext.headers = request.headers
        val response = executeRequest(requestContext)
        if (response == null) {
            YodaLog.i(NULL_RESPONSE_TIP.format(realUrl))
            return null
        }
        return convertResponse(realUrl, response)
    }

    private fun buildRequestUrl(requestURI: Uri): String? {
        if (!requestURI.isAbsolute && !requestURI.isHierarchical) {
            YodaLog.i(INVALID_WEB_RESOURCE_TIP.format(requestURI))
            return null
        }
        // scheme http, https
        val scheme = requestURI.scheme
        // host
        val host = requestURI.encodedAuthority
        // baseUrl scheme://host
        val baseUrl = "$scheme://$host"
        // relative path
        var path = requestURI.encodedPath
        if (path == null || !path.startsWith("/")) {
            path = "/$path"
        }
        var endPoint = "$baseUrl$path"
        val query = requestURI.encodedQuery
        // An empty query is skipped so no bare ? is appended.
        if (!query.isNullOrEmpty()) {
            endPoint = "$endPoint?${requestURI.encodedQuery}"
        }
        return endPoint
    }

    /**
     * Runs the request synchronously on the calling thread and returns the raw Response, or null
     * for an empty URL, an unsupported method or content type, or any caught exception.
     */
    fun executeRequest(requestContext: WebRequestContext): Response? {
        var response: Response? = null
        val requestUrl = requestContext.url
        if (requestUrl.isEmpty()) {
            YodaLog.d(INVALID_REQUEST_TIP.format(requestUrl))
            return response
        }
        YodaLog.i("Start to web request $requestUrl")
        // The get() and post() calls below configure this same builder in place, which is why it
        // is the one built later.
        val internalRequestBuilder = Request.Builder().url(requestUrl)
                .headers(Headers.of(requestContext.headers))
        var requestBuilder: Request.Builder? = null
        // Lowercasing with Locale.US makes matching case-insensitive, so GET and Post both match,
        // without locale-specific case rules.
        when (requestContext.method.toLowerCase(Locale.US)) {
            MATCH_TYPE_GET -> requestBuilder = internalRequestBuilder.get()
            // The content type must equal a constant exactly; application/json; charset=utf-8
            // falls to the else branch and nothing is sent.
            MATCH_TYPE_POST -> when (requestContext.contentType) {
                APPLICATION_JSON -> requestBuilder = internalRequestBuilder.post(RequestBody.create(MediaType
                        .parse(APPLICATION_JSON), requestContext.body))
                APPLICATION_FORM_URLENCODED -> requestBuilder = internalRequestBuilder.post(RequestBody.create(MediaType
                        .parse(APPLICATION_FORM_URLENCODED), requestContext.body))
                else -> {
                    YodaLog.i(UNKNOWN_BODY_CONTENT_TYPE.format(requestUrl))
                    requestBuilder = null
                }
            }
            else -> {
                YodaLog.i(UNKNOWN_REQUEST_METHOD.format(requestUrl))
                requestBuilder = null
            }
        }
        // A null requestBuilder marks an unsupported method or content type, so no call is made.
        if (requestBuilder != null) {
            YodaLog.d(START_REQUEST_TIP.format(requestUrl))
            try {
                response = Yoda.get().getYodaApi().getNetworkManager().getOkHttpClient()
                        .newCall(internalRequestBuilder.build()).execute()
            } catch (e: Exception) {
                // Exceptions are only logged, at a level chosen by type; none reach the caller.
                if (e is HttpException) {
                    YodaLog.i(HTTP_EXCEPTION_TIP.format(requestUrl, e.code()))
                } else if (e is TimeoutException) {
                    YodaLog.i(TIMEOUT_TIP.format(requestUrl))
                } else {
                    YodaLog.e(FAIL_TIP.format(requestUrl), e)
                }
                response = null
            }

        }
        return response
    }

    /**
     * The body stream is handed over unread and is not closed here.
     */
    private fun convertResponse(requestUrl: String, response: Response): OfflineWebResourceResponse? {
        val nullableBody: ResponseBody? = response.body()
        if (nullableBody == null) {
            YodaLog.i(NULL_BODY_TIP.format(requestUrl))
            return null
        }
        val (mimeType, encoding) = getContentTypeAndCharset(nullableBody)
        val yodaWebResourceResponse = OfflineWebResourceResponse(mimeType, encoding, nullableBody.byteStream())
        // setStatusCodeAndReasonPhrase and header copying run only on API 21 and later, and the
        // reason phrase is always the fixed string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            yodaWebResourceResponse.setStatusCodeAndReasonPhrase(response.code(), "Yoda Api Proxy")
            val headers = response.headers().toMultimap()
            val map: MutableMap<String, String> = mutableMapOf()
            // Multi-valued headers collapse to one entry per name, keeping the last value; two
            // Set-Cookie values a then b leave only b.
            for ((key, value) in headers) {
                for (str in value) {
                    map[key] = str
                }
            }
            yodaWebResourceResponse.setResponseHeaders(map)
        }
        response.cacheResponse()
        var headContentType = response.headers()[HEAD_CONTENT_TYPE]
        if (headContentType.isNullOrEmpty()) {
            headContentType = response.headers()[HEAD_CONTENT_TYPE.toLowerCase(Locale.US)]
        }
        val isHtmlTextContent = headContentType?.contains(TEXT_CONTENT_TYPE, true).nullAsFalse()
        return yodaWebResourceResponse
    }

    /**
     * Splits the body's media type into a bare type/subtype string, dropping parameters, and a
     * charset name, using empty strings when either is absent; text/html; charset=utf-8 gives
     * (text/html, UTF-8).
     */
    private fun getContentTypeAndCharset(nullableBody: ResponseBody): Pair<String, String> {
        val mimeType = nullableBody.contentType()?.let {
            "${it.type() ?: ""}/${it.subtype() ?: ""}"
        } ?: ""
        var encoding = ""
        // charset() can throw for an unsupported or malformed charset name; the encoding then
        // stays empty.
        try {
            encoding = nullableBody.contentType()?.charset()?.toString() ?: ""
        } catch (e: Exception) {
            YodaLog.d("get encoding fail, e$e")
        }
        // The check is case-sensitive and collapses any charset name containing UTF-8 to exactly
        // UTF-8.
        if (encoding.contains(UTF8_CHARSET)) {
            encoding = UTF8_CHARSET
        }
        return Pair(mimeType, encoding)
    }
}
