/*
 * OkHttp interceptor that copies each outgoing request's URL, appends the KRN common parameters
 * from KrnManager as encoded query parameters, and sends the rebuilt request down the chain. Only
 * the URL changes; the method, headers and body carry over through newBuilder.
 */
package com.kwai.theater.api.component.krn

import android.os.Build
import com.kuaishou.krn.KrnManager
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class KRNHttpInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val urlBuilder = request.url().newBuilder()
        // When KrnManager has no common params, nothing is appended and the request proceeds with
        // its original URL.
        KrnManager.get().commonParams?.let { commonParams ->
            urlBuilder.addEncodedQueryParameter("kpn", commonParams.productName)
            urlBuilder.addEncodedQueryParameter("kpf", commonParams.platform)
            urlBuilder.addEncodedQueryParameter("appver", commonParams.appVersion)
            urlBuilder.addEncodedQueryParameter("did", commonParams.deviceId)
            urlBuilder.addEncodedQueryParameter("egid", commonParams.globalId)
            urlBuilder.addEncodedQueryParameter("language", commonParams.locale)
            urlBuilder.addEncodedQueryParameter("androidApiLevel", Build.VERSION.SDK_INT.toString())
            // lat and lon are sent with empty values whenever the common params exist.
            urlBuilder.addEncodedQueryParameter("lat", "")
            urlBuilder.addEncodedQueryParameter("lon", "")
        }

        val requestBuilder = request.newBuilder()
        requestBuilder.url(urlBuilder.build())
        return chain.proceed(requestBuilder.build())
    }
}
