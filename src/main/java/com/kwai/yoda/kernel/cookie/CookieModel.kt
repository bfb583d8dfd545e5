package com.kwai.yoda.kernel.cookie

import com.google.gson.annotations.SerializedName

/**
 * One cookie as YodaCookie writes it to a host: its key and value, whether pages' scripts may not
 * read it (HttpOnly), and its Expires date. An expired cookie is how a key is removed.
 */
class CookieModel(
    @SerializedName("key") val key: String,
    @SerializedName("value") val value: String,
    @SerializedName("httpOnly") val httpOnly: Boolean,
    @SerializedName("expireTime") val expireTime: String
) {
    constructor(key: String, value: String, httpOnly: Boolean, expire: Boolean) :
        this(key, if (expire) "" else value, httpOnly, if (expire) EXPIRED_TIME else "")

    /** The key=value pair alone. */
    val cookiePairInfo: String
        get() = "$key=$value"

    /** The Set-Cookie form for the given root domain. */
    fun toCookieString(domain: String, secure: Boolean): String {
        val builder = StringBuilder(cookiePairInfo)
            .append("; Domain=").append(domain)
            .append("; Path=/")
        if (expireTime.isNotEmpty()) {
            builder.append("; Expires=").append(expireTime)
        }
        if (httpOnly) {
            builder.append("; HttpOnly")
        }
        if (secure) {
            builder.append("; Secure")
        }
        return builder.toString()
    }

    companion object {
        const val EXPIRED_TIME = "Thu, 01 Jan 1970 00:00:00 GMT"
    }
}
