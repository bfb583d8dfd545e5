/*
 * Extends a caller's hyId list with common hyIds configured per host and path. mergeHyIds parses
 * the URL, and findConfigForUri picks a host entry and then a path entry from remoteConfig; the
 * result joins both lists.
 */
package com.kwai.yoda.offline

import android.net.Uri
import com.kwai.middleware.azeroth.Azeroth2
import com.google.gson.reflect.TypeToken as MapTypeToken

object OfflineHyIdResolver {

    private val switchType = object : MapTypeToken<Map<String, Map<String, CommonHyIdConfig>>>() {}.type
    private val registry = mutableMapOf<String, Map<String, CommonHyIdConfig>>()

    /**
     * Read once on first use of the object; falls back to the empty registry map when the switch
     * is absent or yields null.
     */
    var remoteConfig: Map<String, Map<String, CommonHyIdConfig>>? = Azeroth2.switch?.getValue(
        null,
        "yoda_hy_common_config",
        switchType,
        registry
    ) ?: registry

    fun mergeHyIds(url: String?, hyIdList: List<String>?): List<String>? {
        if (url.isNullOrEmpty()) {
            return hyIdList
        }

        // The set drops duplicates and keeps the caller's ids first; a URL that throws on parsing
        // adds nothing.
        return mutableSetOf<String>().apply {
            hyIdList?.let { addAll(it) }
            val uri = try {
                Uri.parse(url)
            } catch (e: Exception) {
                null
            }
            findConfigForUri(uri)?.commonHyIds?.filterNotNull()?.let { addAll(it) }
        }.toList()
    }

    private fun findConfigForUri(uri: Uri?): CommonHyIdConfig? {
        uri ?: return null
        if (uri.host.isNullOrEmpty()) {
            return null
        }

        remoteConfig?.let {
            // Host lookup tries the exact key, then the first key the host ends with, then "*", so
            // "m.a.com" matches key "a.com"; the path inside that entry is looked up the same way,
            // by exact key, then prefix, then "*".
            return (it[uri.host]
                ?: it.filterKeys { key -> uri.host?.endsWith(key) == true }.values.firstOrNull()
                ?: it["*"])?.let { value ->
                val uriPath = uri.path.orEmpty()
                value[uriPath] ?: value.filterKeys { key -> uriPath.startsWith(key) }.values.firstOrNull() ?: value["*"]
            }
        }
        return null
    }

}
