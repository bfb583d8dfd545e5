/*
 * Defines what a custom request supplies: URL, method, headers, a JSON or map body, a host and an
 * encryption flag, all nullable except that flag.
 */
package com.kwai.theater.component.kmp.http

import org.json.JSONObject

interface KMPCustomRequest {
    fun getUrl(): String?
    fun getMethod(): String?
    fun getHeader(): MutableMap<String, String>?

    fun getBody(): JSONObject?
    fun getBodyMap(): Map<String?, String?>?
    fun getRequestHost(): String?
    fun encryptDisable(): Boolean
}
