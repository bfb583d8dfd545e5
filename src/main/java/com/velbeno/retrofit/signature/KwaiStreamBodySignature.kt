/*
 * Signs requests that carry a stream body. sig2 covers the query pairs plus the MD5 of the body
 * bytes, and it is both returned and used for the token sign. sig covers the query pairs alone and
 * is not put in the result. It only seeds sig3 and xfalcon, which keeps those two independent of
 * the body.
 */
package com.velbeno.retrofit.signature

import java.io.IOException
import okhttp3.Request
import okio.Buffer

class KwaiStreamBodySignature(private val dataEncrypt: SigDataEncrypt,
                              private val signingFilter: SkippingSigningFilter) : KwaiSignature(dataEncrypt, signingFilter) {

    /**
     * The returned set holds sig2, not sig, and the token signature is derived from sig2.
     */
    override fun getSignSet(request: Request, tokenSalt: String?): Set<KwaiSign> {
        val signSet = mutableSetOf<KwaiSign>()
        val sig2 = getSig2(request).also { signSet.add(it) }
        getTokenSign(sig2.value, tokenSalt)?.let { signSet.add(it) }
        val sig = getSig(request)
        getSig3(sig.value, request.url().encodedPath())?.let {
            signSet.add(it)
            getSigXFalcon(sig.value, request.url().encodedPath(), it.value)?.let { signSet.add(it) }
        }
        return signSet
    }

    /**
     * The bodyMd5 pair is appended after the query pairs. For query a=1 and digest h, the plain
     * text is "a=1bodyMd5=h".
     */
    private fun getSig2(request: Request): KwaiSign {
        val plainList = getQuerySet(request) + setOf(
                "$KEY_BODY_MD5=${getStreamBodyMd5HexString(request)}")

        val plainText = getPlainTextByList(plainList.toList())
        return dataEncrypt.getSig(plainText)
                .let { KwaiSign(KEY_OF_SIG2, it) }
    }

    override fun getSig(request: Request): KwaiSign {
        val plainText = getPlainTextByList(getQuerySet(request).toList())
        return dataEncrypt.getSig(plainText)
                .let { KwaiSign(KEY_OF_SIG, it) }
    }


    /**
     * Writes the whole body into an in-memory buffer before hashing. For a null body or an
     * IOException the digest is "", so sig2 still signs "bodyMd5=".
     */
    private fun getStreamBodyMd5HexString(request: Request): String {
        return request.body()?.let { body ->
            val buffer = Buffer()
            try {
                body.writeTo(buffer)
                dataEncrypt.getByteArrayMd5Result(buffer.readByteArray())
            } catch (ignore: IOException) {
                ""
            } finally {
                buffer.safeClose()
            }
        } ?: ""
    }

    companion object {
        const val KEY_BODY_MD5 = "bodyMd5"
    }
}
