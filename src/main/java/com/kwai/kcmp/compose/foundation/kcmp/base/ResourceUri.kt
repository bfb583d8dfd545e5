/*
 * Splits a resource path into a scheme prefix and a remainder, then joins them back into a URL
 * string. The companion factories build instances and strip the scheme when the caller already
 * included it. toUrl concatenates scheme and path, and for page assets only it also substitutes
 * the current page name.
 */
package com.kwai.kcmp.compose.foundation.kcmp.base

import com.kwai.kcmp.core.base.PagerScope

/** 资源 URI，用于统一资源路径的理解 */
internal data class ResourceUri(
    private val scheme: String,
    private val path: String
) {

    /**
     * Anything other than http or https counts as local, so file and every asset scheme return
     * true.
     */
    fun isLocalResource(): Boolean = !isNetworkResource()

    fun isNetworkResource(): Boolean {
        return scheme == SCHEME_HTTP || scheme == SCHEME_HTTPS
    }

    fun toUrl(scope: PagerScope): String {
        return toUrl(scope.pager.pageName)
    }

    fun toUrl(pageName: String): String {
        val url = scheme + path
        if (scheme == SCHEME_PAGE_ASSETS) {
            return url.replace(PAGE_PLACEHOLDER, pageName)
        }
        return url
    }

    companion object {

        const val SCHEME_PAGE_ASSETS = "assets://#pageName#/"
        const val SCHEME_COMMON_ASSETS = "assets://common/"
        const val SCHEME_ASSETS = "assets://"
        const val SCHEME_FILE = "file://"
        const val SCHEME_HTTP = "http://"
        const val SCHEME_HTTPS = "https://"

        fun pageAssets(path: String): ResourceUri {
            return if (path.startsWith(SCHEME_PAGE_ASSETS)) {
                ResourceUri(SCHEME_PAGE_ASSETS, path.substring(SCHEME_PAGE_ASSETS.length))
            } else {
                ResourceUri(SCHEME_PAGE_ASSETS, path)
            }
        }

        fun commonAssets(path: String): ResourceUri {
            return if (path.startsWith(SCHEME_COMMON_ASSETS)) {
                ResourceUri(SCHEME_COMMON_ASSETS, path.substring(SCHEME_COMMON_ASSETS.length))
            } else {
                ResourceUri(SCHEME_COMMON_ASSETS, path)
            }
        }

        fun assets(path: String): ResourceUri {
            return if (path.startsWith(SCHEME_ASSETS)) {
                ResourceUri(SCHEME_ASSETS, path.substring(SCHEME_ASSETS.length))
            } else {
                ResourceUri(SCHEME_ASSETS, path)
            }
        }

        fun file(path: String): ResourceUri {
            return if (path.startsWith(SCHEME_FILE)) {
                ResourceUri(SCHEME_FILE, path.substring(SCHEME_FILE.length))
            } else {
                ResourceUri(SCHEME_FILE, path)
            }
        }

        fun fromUrl(url: String): ResourceUri {
            return when {
                url.startsWith(SCHEME_HTTPS) -> ResourceUri(SCHEME_HTTPS, url.substring(SCHEME_HTTPS.length))
                url.startsWith(SCHEME_HTTP) -> ResourceUri(SCHEME_HTTP, url.substring(SCHEME_HTTP.length))
                else -> {
                    // A URL without a scheme is treated as HTTPS
                    ResourceUri(SCHEME_HTTPS, url)
                }
            }
        }

        /**
         * Must match the segment inside SCHEME_PAGE_ASSETS that toUrl replaces.
         */
        private const val PAGE_PLACEHOLDER = "#pageName#"
    }

}
