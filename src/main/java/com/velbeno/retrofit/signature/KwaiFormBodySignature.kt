/*
 * Signs a request from its query parameters combined with its form-body fields, then passes the
 * joined plain text to SigDataEncrypt.
 */
package com.velbeno.retrofit.signature

import com.velbeno.network.internal.getFormBodyMap
import okhttp3.Request

/**
 * FormBody的sig实现
 * */
class KwaiFormBodySignature(private val dataEncrypt: SigDataEncrypt, private val skippingSigningFilter: SkippingSigningFilter): KwaiSignature(dataEncrypt,
        skippingSigningFilter) {

  override fun getSig(request: Request): KwaiSign {
    // union drops duplicates, so a pair sent in both the query and the body is signed once.
    val plainText = getPlainTextByList((getQuerySet(request) union getFormBodySet(request)).toList())
    val sig = dataEncrypt.getSig(plainText)
    return KwaiSign("sig", sig)
  }

  private fun getFormBodySet(request: Request): Set<String> {
    // Fields whose keys shouldSkipSigCalculating accepts are left out, and each remaining field
    // becomes a key=value string.
    return request.getFormBodyMap().filterNot { shouldSkipSigCalculating(it.key) }.toList().map { "${it.first}=${it.second}" }.toSet()
  }
}
