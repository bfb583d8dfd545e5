/*
 * Reads query parameters from a Uri, yielding an empty string when the key or Uri is null or the
 * Uri is opaque, and reads them as booleans.
 */
package com.velbeno.utility

import android.net.Uri

import java.util.Locale

import kotlin.jvm.JvmStatic

object UriUtilExt{
    @JvmStatic
    fun getQueryParameter(uri: Uri?, key: String?): String {
        var ret = ""
        if (key != null && uri != null) {
            if (uri.isHierarchical) {
                val query = uri.getQueryParameter(key)
                if (query != null) {
                    ret = query
                }
            }
        }
        return ret
    }

    @JvmStatic
    fun getBoolQueryParameter(uri: Uri?, key: String?, dv: Boolean = false): Boolean {
        val value = getQueryParameter(uri, key)
        // Case-insensitive: only "false" and "0" give false, any other non-empty value gives true,
        // and a missing or empty value gives dv.
        if (TextUtils.isEmpty(value)) return dv
        val result = value.lowercase(Locale.ROOT)
        return "false" != result && "0" != result
    }
}
