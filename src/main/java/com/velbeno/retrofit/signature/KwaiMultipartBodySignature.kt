/*
 * Signs a request from its query parameters combined with its multipart form parts, passes the
 * joined plain text to SigDataEncrypt, and returns the result under the key sig.
 */
package com.velbeno.retrofit.signature

import com.velbeno.network.internal.getMultipartBodyFormMap
import okhttp3.Request

/**
 * MultipartBody的sig实现
 * */
class KwaiMultipartBodySignature(private val dataEncrypt: SigDataEncrypt, private val multipartFileIdentifier:
        MultipartFileIdentifier, private val skippingSigningFilter: SkippingSigningFilter): KwaiSignature(dataEncrypt, skippingSigningFilter) {

    override fun getSig(request: Request): KwaiSign {
        val plainText = getPlainTextByList((getQuerySet(request) union getMultipartBodySet(request)).toList())
        val sig = dataEncrypt.getSig(plainText)
        return KwaiSign("sig", sig)
    }

    private fun getMultipartBodySet(request: Request): Set<String> {
        // Each part body is checked by multipartFileIdentifier, and getMultipartBodyFormMap
        // consumes the resulting flag.
        return request.getMultipartBodyFormMap { requestBody ->
            return@getMultipartBodyFormMap multipartFileIdentifier.isMultipartBodyInstanceOfFile(requestBody)
        }.filterNot {
            // Parts whose keys shouldSkipSigCalculating accepts are left out of the signed set.
            shouldSkipSigCalculating(it.key)
        }.toList().map {
            "${it.first}=${it.second}"
        }.toSet()
    }
}
