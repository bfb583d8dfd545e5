/*
 * Chooses a signing strategy from the request body, tested in a fixed order: form, stream, JSON,
 * multipart, then default. The first test that matches wins, so a request is never checked against
 * later ones. A JSON body only gets the JSON strategy when validation is asked for, either by
 * @ValidateBody on the Retrofit service method or by the filter. Otherwise it falls through to the
 * multipart test and then to the default.
 */
package com.velbeno.retrofit.signature

import com.velbeno.network.internal.isFormBody
import com.velbeno.network.internal.isJsonBody
import com.velbeno.network.internal.isStreamBody
import retrofit2.Invocation
import okhttp3.MultipartBody
import okhttp3.Request

object KwaiSignatureFactory {

    fun createSignature(request: Request,
                        dataEncrypt: SigDataEncrypt,
                        multipartFileIdentifier: MultipartFileIdentifier,
                        skippingSigningFilter: SkippingSigningFilter,
                        kwaiJsonBodyValidateFilter: KwaiJsonBodyValidateFilter): KwaiSignature {
        return when {
            request.isFormBody() -> KwaiFormBodySignature(dataEncrypt, skippingSigningFilter)
            request.isStreamBody() -> KwaiStreamBodySignature(dataEncrypt, skippingSigningFilter)
            // The annotation check runs first, and the filter is consulted only when the
            // annotation is absent.
            request.isJsonBody() && (shouldValidateBody(request) || shouldValidateJsonBody(request, kwaiJsonBodyValidateFilter)) ->
                KwaiJsonBodySignature(dataEncrypt, skippingSigningFilter)
            isMultiPartBody(request) ->
                KwaiMultipartBodySignature(dataEncrypt, multipartFileIdentifier, skippingSigningFilter)
            else -> KwaiDefaultSignature(dataEncrypt, skippingSigningFilter)
        }
    }

    /**
     * The safe cast gives null for a missing body or any other body type, so only MultipartBody
     * counts.
     */
    private fun isMultiPartBody(request: Request) = request.body() as? MultipartBody != null

    private fun shouldValidateBody(request: Request): Boolean {
        // The Invocation tag is present only on requests built by Retrofit; elsewhere the null
        // chain ends in false.
        return request.tag(Invocation::class.java)
                ?.method()
                ?.getAnnotation(ValidateBody::class.java) != null
    }

    private fun shouldValidateJsonBody(request: Request, jsonValidateFilter: KwaiJsonBodyValidateFilter): Boolean {
        return jsonValidateFilter.shouldValidateJsonBody(request)
    }

}
