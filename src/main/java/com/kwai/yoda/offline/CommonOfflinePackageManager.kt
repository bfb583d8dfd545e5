/*
 * Resolves shared offline-package ids for a URL from a switch-supplied config and merges them into
 * a caller's id list. The config, switchCommonPackage, maps host keys to maps of path keys to
 * CommonHyConfig; getLoggerSample picks a host map and then a path entry, falling back to "*"
 * entries. appendCommonHyIds parses the URL, asks getLoggerSample for the matching entry, and
 * appends its commonHyIds after the caller's ids without duplicates. switchCommonPackage is read
 * when the object is initialized and is publicly settable, so lookups see whatever value it holds
 * at call time.
 */
package com.kwai.yoda.offline

import android.net.Uri
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.google.gson.reflect.TypeToken as TypeReference
import java.util.LinkedHashMap
import java.util.LinkedHashSet

/**
 *
 * @PackageName: com.kwai.yoda.offline
 * @Description: 加载离线包manager
 */
object CommonOfflinePackageManager {
    private const val YODA_HY_COMMON_CONFIG = "yoda_hy_common_config"
    /**
     * Gson TypeToken type that reads the switch value as host key to path key to CommonHyConfig.
     */
    private val switchType = object : TypeReference<Map<String, Map<String, CommonHyConfig>>>() {}.type

    fun appendCommonHyIds(url: String?, hyIdList: List<String>?): List<String>? {
        val result = PatchProxy.applyTwoRefs(url, hyIdList, this, CommonOfflinePackageManager::class.java, "3")
        if (result !== PatchProxyResult::class.java) {
            return result as List<String>?
        }
        // A null or empty URL returns the caller's list unchanged, even when that list is null.
        if (url.isNullOrEmpty()) {
            return hyIdList;
        }
        // Insertion order keeps the caller's ids first and drops duplicates, e.g. [a, b] plus
        // common [b, c] yields [a, b, c].
        val set = LinkedHashSet<String>()
        hyIdList?.let {
            set.addAll(it)
        }
        var uri: Uri? = null;
        // If parsing throws, uri stays null and only the caller's ids are returned.
        try {
            uri = Uri.parse(url)
        } catch (e: Exception) {

        }
        if (uri != null) {
            val sample = getLoggerSample(uri)
            val commonHyIds = sample?.commonHyIds
            commonHyIds?.let {
                val list = it.toList()
                list?.let { list ->
                    set.addAll(list)
                }
            }
        }
        // A new list is returned even when nothing was added, so a null hyIdList with a non-empty
        // URL gives an empty list rather than null.
        return set.toList()
    }

    fun getLoggerSample(url: String?): CommonHyConfig? {
        val result = PatchProxy.applyOneRefs(url, this, CommonOfflinePackageManager::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            return result as CommonHyConfig?
        }
        var uri: Uri? = null;
        try {
            uri = Uri.parse(url)
        } catch (e: Exception) {

        }
        return getLoggerSample(uri)
    }

    fun getLoggerSample(uri: Uri?): CommonHyConfig? {
        val result = PatchProxy.applyOneRefs(uri, this, CommonOfflinePackageManager::class.java, "2")
        if (result !== PatchProxyResult::class.java) {
            return result as CommonHyConfig?
        }
        // No URI or no host yields null; the "*" host fallback is not tried in that case.
        val uriVal = uri ?: return null
        val host = uriVal.host
        if (host.isNullOrEmpty()) {
            return null
        }
        val commonPackage = switchCommonPackage ?: return null
        var map: Map<String, CommonHyConfig>? = commonPackage[host]
        if (map == null) {
            val hostResult = mutableMapOf<String, Map<String, CommonHyConfig>>()
            // When no host key matches exactly, any key contained in the host matches, e.g. key
            // example.com matches host m.example.com; with several matches, the first in the
            // config's iteration order wins.
            commonPackage.forEach { entry ->
                host?.also {
                    if (it.contains(entry.key)) {
                        hostResult[entry.key] = entry.value
                    }
                }
            }
            if (hostResult.isNotEmpty()) {
                map = hostResult.values.first()
            }
        }

        // "*" is the wildcard entry used when no host or path matches
        map = map ?: commonPackage["*"]
        // The global "*" host map is used only when neither an exact nor a substring host key
        // matched.
        val pathConfig = map ?: return null
        var sample: CommonHyConfig? = null
        // A missing path is matched as the empty string.
        val path = uriVal.path ?: ""
        sample = pathConfig[path]
        if (sample == null) {
            val pathResult = mutableMapOf<String, CommonHyConfig>()
            // Prefix match: key /app matches path /app/page; with several matches, the first in
            // the path map's order is used.
            pathConfig.forEach { entry ->
                if (path.startsWith(entry.key)) {
                    pathResult[entry.key] = entry.value
                }
            }
            if (pathResult.isNotEmpty()) {
                sample = pathResult.values.first()
            }
        }
        // With no exact or prefix path match, the chosen host map's own "*" entry is the last
        // resort, otherwise null; the global "*" host map is not consulted once a host map was
        // found.
        return sample ?: pathConfig["*"]
    }

    private val defaultValue = LinkedHashMap<String, Map<String, CommonHyConfig>>()
    /**
     * Falls back to the empty default map when Azeroth2.switch is null or getValue returns null.
     */
    var switchCommonPackage: Map<String, Map<String, CommonHyConfig>>? = Azeroth2.switch?.getValue(null, YODA_HY_COMMON_CONFIG, switchType, defaultValue) ?: defaultValue;
}
