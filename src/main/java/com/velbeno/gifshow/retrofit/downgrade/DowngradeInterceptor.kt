/*
 * Sends a request to CDN copies when the active downgrade config is on and has both CDN hosts and
 * a redirect template for the request path. intercept builds the target once with
 * convertFormParams and fillCDNUrlParams. It then tries each host in cdnList in order, filling it
 * in with fillCDNUrlHost, and returns the first response that does not throw. Every other request
 * proceeds unchanged.
 */
package com.velbeno.gifshow.retrofit.downgrade

import com.kwai.framework.network.expose.NetworkExporter
import com.velbeno.utility.Log
import com.velbeno.utility.TextUtils
import com.velbeno.utility.getQueryParameterSafe
import com.velbeno.utility.isNullOrEmpty
import com.velbeno.utility.toUri

import java.io.IOException

import okhttp3.CacheControl
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class DowngradeInterceptor : Interceptor {

    val TAG = DowngradeInterceptor::class.java.simpleName

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val path = request.url().url().path
        val downgradeConfig = DowngradeManager.getDowngradeConfig()

        // Requests pass through untouched unless downgrade is on and at least one CDN host is
        // listed.
        if (downgradeConfig == null
            || !downgradeConfig.downgrade
            || downgradeConfig.cdnList.isNullOrEmpty()
        ) {
            return chain.proceed(chain.request())
        }

        val uriConfig = downgradeConfig.uriConfig?.get(path)
        // No redirect configured for this path
        if (uriConfig == null
            || uriConfig.redirectUrl.isNullOrEmpty()
        ) {
            return chain.proceed(chain.request())
        }

        // The CDN request is always a GET that bypasses the cache, so a POST's form fields have to
        // be moved into the query string.
        val requestBuilder = request.newBuilder()
            .get()
            .cacheControl(CacheControl.FORCE_NETWORK)

        val originUrl = convertFormParams(
            request.url().url().toString(),
            request
        )

        val cdnUrl = fillCDNUrlParams(uriConfig, originUrl)
        var cdnException: Exception? = null
        // An HTTP error response is returned as it is, not retried; only a thrown exception moves
        // on to the next host, and the last such exception is kept.
        for (cdn in downgradeConfig.cdnList!!) {
            if (cdn.isNotEmpty()) {
                // Request the data from cdn
                val tempCdnUrl = fillCDNUrlHost(cdn, cdnUrl)
                requestBuilder.url(tempCdnUrl)
                try {
                    return chain.proceed(requestBuilder.build())
                } catch (e: Exception) {
                    Log.e(
                        TAG,
                        "request cdn fail $tempCdnUrl",
                        e
                    )
                    cdnException = e
                }
            }
        }
        // Reached only when every non-empty host threw; if all hosts were empty, an IOException is
        // raised instead.
        throw cdnException ?: IOException("cdn downgradle fail")
    }

    /**
     * try to find form params from request body,
     * and merge them into the original url to
     * support the post requests
     */
    private fun convertFormParams(
        originUrl: String,
        request: Request
    ): String {
        var result = originUrl
        if (request.body() is FormBody) {
            val formBody = request.body() as FormBody
            val params = HashMap<String, String>()
            // Names and values stay URL-encoded, and a repeated name keeps its last value.
            for (i in 0 until formBody.size()) {
                val key = formBody.encodedName(i)
                val value = formBody.encodedValue(i)
                params[key] = value
            }
            result = TextUtils.appendUrlParams(originUrl, params)
        }
        return result
    }

    /**
     * replace the cdn placeholder in [cdnUrl] with the given cdn host
     */
    private fun fillCDNUrlHost(cdn: String, cdnUrl: String): String {
        return cdnUrl.replace(CDN_KEY_CDN, cdn)
    }

    private fun fillCDNUrlParams(
        uriConfig: UriConfig,
        originUrl: String
    ): String {
        val redirectUrl = uriConfig.redirectUrl
        if (redirectUrl.isNullOrEmpty()) {
            return originUrl
        }
        // If the URL cannot be parsed, the template is dropped and the original URL is used.
        val uri = originUrl.toUri() ?: return originUrl
        var url = redirectUrl

        val page = uri.getQueryParameterSafe(PARAM_PAGE)
        if (page != null) {
            url = url.replace(CDN_KEY_PAGE, page)
        }

        val bucket = NetworkExporter.getInstance().bucket as String
        if (!TextUtils.isEmpty(bucket)) {
            url = url.replace(CDN_KEY_BUCKET, bucket)
        }

        if (NetworkExporter.getInstance().forceHttpsToHttp() && url.contains("https://")) {
            url = url.replace("https://", "http://")
        }

        val query = uri.query
        if (query != null) {
            url += "?$query"
        }
        return url
    }

    companion object {
        const val PARAM_PAGE = "page"
        const val CDN_KEY_CDN = "{cdn}"
        const val CDN_KEY_PAGE = "{page}"
        const val CDN_KEY_BUCKET = "{bucket}"
    }
}
