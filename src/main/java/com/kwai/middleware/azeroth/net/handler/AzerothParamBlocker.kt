/*
 * Hooks that let a subclass rewrite the common header, cookie, query, post and signature maps
 * before they are used; each default returns its input unchanged.
 */
package com.kwai.middleware.azeroth.net.handler

import okhttp3.Request

open class AzerothParamBlocker {
    open fun onGenerateCommonHeader(headerMap: Map<String, String>): Map<String, String> = headerMap

    open fun onGenerateCommonCookie(cookieMap: Map<String, String>): Map<String, String> = cookieMap

    open fun onGenerateCommonQuery(queryMap: Map<String, String>): Map<String, String> = queryMap

    open fun onGenerateCommonPost(postMap: Map<String, String>): Map<String, String> = postMap

    /**
     * Unlike the other hooks, this one also receives the request and its params, so a subclass can
     * recompute or add signatures from them.
     */
    open fun onProcessSignature(
        request: Request,
        params: Map<String, String>,
        sigMap: Map<String, String>
    ): Map<String, String> = sigMap
}
