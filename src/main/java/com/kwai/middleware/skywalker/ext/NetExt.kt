/*
 * Network helpers: HTTP method, header, encoding, scheme, status and MIME string constants, plus
 * Context extensions that ask ConnectivityManager for the active network's transport and
 * connection state, with separate branches for API level 23 and up. String extensions pull a host
 * out of a URL and match hosts against root domains. filterRootDomainList folds hosts through
 * replaceRootInList, which uses isSameOrSubDomain to skip hosts already covered.
 * getRootDomainInList uses the same test to find which root covers a host. A private pair of
 * functions parses semicolon-separated "key=value" segments into an ordered map.
 */
package com.kwai.middleware.skywalker.ext

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.net.Uri
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 请求方法
 */
const val REQUEST_METHOD_POST = "post"
const val REQUEST_METHOD_GET = "get"

/**
 * json格式
 */
const val CONTENT_TYPE_JSON = "application/json"

/**
 * form表单格式
 */
const val CONTENT_TYPE_FORM = "application/x-www-form-urlencoded"

/**
 * Content-Type
 */
const val HEADER_CONTENT_TYPE = "Content-Type"

/**
 * Content-Length
 */
const val HEADER_CONTENT_LENGTH = "Content-Length"
/**
 * Content-Encoding
 */
const val HEADER_CONTENT_ENCODING = "Content-Encoding"
/**
 * Content-Range
 */
const val HEADER_CONTENT_RANGE = "Content-Range"
/**
 * Accept-Encoding
 */
const val HEADER_ACCEPT_ENCODING = "Accept-Encoding"

/**
 * Range
 */
const val HEADER_RANGE = "Range"

/**
 * Access-Control-Allow-Origin
 */
const val HEADER_ACCESS_CONTROLLER = "Access-Control-Allow-Origin"

/**
 * gzip
 */
const val CONTENT_ENCODING_GZIP = "gzip"
const val HEADER_GZIP = "Gzip"
const val CONTENT_ENCODING_DEFLATE = "deflate"
const val CONTENT_ENCODING_COMPRESS = "compress"
const val CONTENT_ENCODING_BR = "br"
const val CONTENT_ENCODING_IDENTITY = "identity"

/**
 * protocol
 */
const val SCHEME_HTTP = "http://"
/**
 * The SCHEME constants include "://" and are used for prefix checks on URLs, while the PROTOCOL
 * constants are bare scheme names.
 */
const val SCHEME_HTTPS = "https://"
const val PROTOCOL_HTTP = "http"
const val PROTOCOL_HTTPS = "https"

/**
 * status
 */
const val STATUS_HTTP_OK = 200
const val STATUS_PARTIAL_CONTENT = 206

const val MIME_TEXT_PLAIN = "text/plain"
const val MIME_TEXT_HTML = "text/html"
const val MIME_JPEG = "image/jpeg"
const val MIME_PNG = "image/png"
const val MIME_MP4 = "video/mp4"
const val MIME_IMAGE_ALL = "image/*"
const val MIME_VIDEO_ALL = "video/*"

const val NETWORK_TYPE_UNKNOWN = "UNKNOWN"
const val NETWORK_TYPE_WIFI = "WIFI"
const val NETWORK_TYPE_MOBILE = "MOBILE"
const val NETWORK_TYPE_OTHER = "OTHER"

/**
 * A null context, a missing ConnectivityManager or no active network all give UNKNOWN. On API 23
 * and up, WIFI is tested before cellular, so a network with both transports reports WIFI; any
 * other transport gives OTHER.
 */
@Suppress("DEPRECATION")
internal fun Context?.getNetworkType(): String {
    val connectManager =
        this?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (connectManager == null) return NETWORK_TYPE_UNKNOWN
        val actNw =
            connectManager.getNetworkCapabilities(connectManager.activeNetwork) ?: return NETWORK_TYPE_UNKNOWN
        return when {
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NETWORK_TYPE_WIFI
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NETWORK_TYPE_MOBILE
            else -> NETWORK_TYPE_OTHER
        }
    } else {
        // Below API 23, the deprecated NetworkInfo type decides; a null manager or no active
        // network gives UNKNOWN.
        val nwInfo =
            connectManager?.activeNetworkInfo ?: return NETWORK_TYPE_UNKNOWN
        return when (nwInfo.type) {
            ConnectivityManager.TYPE_WIFI -> NETWORK_TYPE_WIFI
            ConnectivityManager.TYPE_MOBILE -> NETWORK_TYPE_MOBILE
            else -> NETWORK_TYPE_OTHER
        }
    }
}

/**
 * On API 23 and up, this returns whether the active network declares the INTERNET capability;
 * older releases use NetworkInfo.isConnected. A null context or manager gives false.
 */
@Suppress("DEPRECATION")
internal fun Context?.isNetworkConnected(): Boolean {
    val connectManager =
        this?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (connectManager == null) return false
        val actNw =
            connectManager.getNetworkCapabilities(connectManager.activeNetwork) ?: return false
        return actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    } else {
        val networkInfo = connectManager?.activeNetworkInfo
        return networkInfo?.isConnected ?: false
    }
}

internal fun String?.isNetScheme(): Boolean {
    return if (this.isNullOrEmpty()) false else {
        this.startsWith(SCHEME_HTTP, true) || this.startsWith(
            SCHEME_HTTPS,
            true
        )
    }
}

internal fun String?.getHost(): String {
    if (this.isNullOrEmpty()) return ""
    return try {
        // A parsed URL with no host, such as "a.com/x", throws on purpose so that the catch block
        // below tries to cut the host out of the raw string.
        Uri.parse(this).host?.lowercase(Locale.US) ?: throw IllegalArgumentException()
    } catch (e: Exception) {
        // Fall back to cutting the host out of the raw string
        val result = try {
            val tmp =
                if (this.startsWith(SCHEME_HTTP)) {
                    this.substring(
                        SCHEME_HTTP.length
                    )
                } else {
                    if (this.startsWith(SCHEME_HTTPS)) {
                        this.substring(
                            SCHEME_HTTPS.length
                        )
                    } else ""
                }

            tmp.substringBefore(":", tmp).let { it.substringBefore("/", it) }
        } catch (e: Exception) {
            ""
        }
        result.ifEmpty {
            this
        }
    }
}

/**
 * The dot in ".$host" keeps unrelated suffixes out: "b.a.com" matches "a.com", but "ba.com" does
 * not.
 */
internal fun String?.isSameOrSubDomain(host: String?): Boolean {
    return when {
        this.isNullOrEmpty() -> false
        host.isNullOrEmpty() -> false
        this == host -> true
        this.endsWith(".$host") -> true
        else -> false
    }
}

/**
 * Returns the first entry in rootHosts that equals this host or is a parent domain of it, or null
 * when none is.
 */
internal fun String?.getRootDomainInList(rootHosts: List<String>): String? {
    if (this.isNullOrEmpty()) return null
    rootHosts.forEach {
        if (this.isSameOrSubDomain(it)) return it
    }

    return null
}

/**
 * Reduces the hosts to root domains, shortest first, so that sub domains of a kept root are dropped.
 */
internal fun List<String>?.filterRootDomainList(): List<String> {
    // Shorter hosts are folded first, so parents come before their subdomains. For example,
    // ["b.a.com", "a.com"] sorts to ["a.com", "b.a.com"], and b.a.com is then skipped because
    // a.com covers it, giving ["a.com"].
    if (this.isNullOrEmpty()) return emptyList()
    val rootDomain = this.filterNot { it.isNullOrEmpty() }
        .sortedWith(Comparator<String?> { lhs, rhs -> (lhs?.length ?: 0) - (rhs?.length ?: 0) })
        .fold<String, List<String>>(CopyOnWriteArrayList<String>()) { acc, cur ->
            cur.replaceRootInList(acc)
        }
    return rootDomain
}

/**
 * Adds this host to a copy of [rootHosts] unless one of them already covers it;
 * a root that ends with this host is replaced.
 */
internal fun String?.replaceRootInList(rootHosts: List<String>): List<String> {
    // A null or empty host gives an empty list, not the unchanged input.
    if (this.isNullOrEmpty()) return emptyList()
    val hosts = rootHosts.toMutableList()
    var root = ""
    // forEach is inline, so the return inside it leaves the whole function and hands back the copy
    // without adding this host.
    hosts.forEach {
        if (this.isSameOrSubDomain(it)) return hosts
        else if (it.endsWith(this)) root = it
    }

    // Only the last entry that ends with this host is removed before the host is appended.
    if (root.isNotEmpty()) hosts.remove(root)
    hosts.add(this)
    return hosts
}

/**
 * Splits on ";" and keeps the segments in order of first appearance; a repeated key keeps its
 * first position but takes the later value. For example, "a=1;b;c=2=3" gives {a=1, b=null, c=2}.
 */
private fun stringToFormMap(data: String): Map<String, String?> {
    val result = LinkedHashMap<String, String?>()

    data
        .split(";")
        .forEach {
            getPair(it)?.let {
                result[it.first] = it.second
            }
        }

    return result
}

private fun getPair(formStr: String): Pair<String, String?>? {
    // split always returns at least one element, so index 0 exists; a segment without "=" has no
    // index 1, and its value becomes null.
    val tmp = formStr.split("=")

    val key = try {
        tmp[0]
    } catch (e: Exception) {
        null
    }
    // Segments with an empty key, such as "" or "=v", are dropped.
    if (key.isNullOrEmpty()) return null
    val value = try {
        tmp[1]
    } catch (e: Exception) {
        null
    }
    return Pair(key, value)
}
