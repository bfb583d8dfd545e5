@file:JvmName("HybridPageUtils")

package com.kwai.performance.fluency.page.monitor.hybrid.uitls

import com.kwai.performance.fluency.page.monitor.hybrid.HybridPageManager

/**
 * A page's monitor key: a uri or key given as a string is the key itself; any other page object
 * (an activity, fragment or view) is keyed by its class and identity. Null for no page.
 */
fun getPageKey(page: Any?): String? {
    return when (page) {
        null -> null
        is String -> page
        else -> page.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(page))
    }
}

/**
 * The key a page's config and tracking are kept under: the key its instance was mapped to in
 * HybridPageManager.pageAndKeyMap, else its own key.
 */
fun getFinalPageKey(page: Any?): String? {
    val key = getPageKey(page) ?: return null
    return HybridPageManager.pageAndKeyMap[key] ?: key
}
