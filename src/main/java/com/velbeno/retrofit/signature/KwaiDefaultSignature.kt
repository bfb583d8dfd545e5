/*
 * Signs a request from its query parameters alone: they are joined into plain text, passed to
 * SigDataEncrypt, and the result is returned under the key sig.
 */
package com.velbeno.retrofit.signature

import okhttp3.Request

/**
 * 空数据的sig实现
 * */
class KwaiDefaultSignature(private val dataEncrypt: SigDataEncrypt, signingFilter: SkippingSigningFilter): KwaiSignature(dataEncrypt, signingFilter) {

  override fun getSig(request: Request): KwaiSign {
    val plainText = getPlainTextByList(getQuerySet(request).toList())
    val sig = dataEncrypt.getSig(plainText)
    return KwaiSign("sig", sig)
  }
}
