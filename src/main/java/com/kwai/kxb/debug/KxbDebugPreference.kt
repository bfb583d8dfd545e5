/*
 * Debug switches: preload and response-cache flags with setters, main-sub support, and a writable
 * main-sub control integer.
 */
package com.kwai.kxb.debug

interface KxbDebugPreference {
    val isPreloadEnabled: Boolean
    fun enablePreload(enabled: Boolean)

    val isResponseCacheEnabled: Boolean
    fun enableResponseCache(enabled: Boolean)

    val isMainSubEnabled: Boolean
    var mainSubControl: Int
}
