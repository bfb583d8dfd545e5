/*
 * Signs a request by appending the raw UTF-8 text of its body to the plain text built from the
 * query parameters, then passing the result to SigDataEncrypt.
 */
package com.velbeno.retrofit.signature

import java.io.IOException
import okhttp3.Request
import okio.Buffer

/**
 * JsonBody 的 sig 实现
 * */
class KwaiJsonBodySignature(private val dataEncrypt: SigDataEncrypt,
    skippingSigningFilter: SkippingSigningFilter
): KwaiSignature(dataEncrypt,skippingSigningFilter) {

  override fun getSig(request: Request): KwaiSign {
    val querySet = getQuerySet(request)
    val policyIdString = getJsonBodyString(request)
    // The body text is appended unparsed after the query text, so any change in its bytes, even
    // whitespace, changes the sig.
    val plainText = getPlainTextByList(querySet.toList()) + policyIdString
    val sig = dataEncrypt.getSig(plainText)
    return KwaiSign("sig", sig)
  }

  private fun getJsonBodyString(request: Request): String {
    var responseString = ""
    request.body()?.let { requestBody ->
      val buffer = Buffer()
      try {
        // A failed write is swallowed, which leaves the text empty, so the body then adds nothing
        // to the signed text.
        requestBody.writeTo(buffer)
        responseString = buffer.readUtf8() ?: ""
      } catch (ignore: IOException) {
      } finally {
        buffer.safeClose()
      }
    }
    return responseString
  }
}
