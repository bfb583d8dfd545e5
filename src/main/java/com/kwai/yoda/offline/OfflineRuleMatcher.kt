/*
 * Picks a CommonHyConfig for a URI from a host-then-path rule map read from the
 * yoda_hy_common_config switch. At each level findRule tries an exact key first, then a suffix
 * match for the host or a prefix match for the path, and then the "*" entry.
 */
package com.kwai.yoda.offline

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.kwai.middleware.azeroth.Azeroth2

object OfflineRuleMatcher {

    private val RULE_TYPE = object : TypeToken<Map<String, Map<String, CommonHyConfig>>>() {}.type

    val DEFAULT_RULES: Map<String, Map<String, CommonHyConfig>>
        = LinkedHashMap()

    /**
     * Read once when the object is initialised; DEFAULT_RULES is used whenever the switch or its
     * value is null.
     */
    var activeRules: Map<String, Map<String, CommonHyConfig>>? = Azeroth2.switch?.getValue(
        null, "yoda_hy_common_config",
        RULE_TYPE,
        DEFAULT_RULES
    ) ?: DEFAULT_RULES

    fun findRule(uri: Uri?): CommonHyConfig? {
        if (uri == null) {
            return null
        }
        val host = uri.host
        if (host.isNullOrEmpty()) {
            return null
        }
        val rules = activeRules ?: return null
        // 确定了Domain
        var paths = rules[host]
        if (paths == null) {
            val matched = mutableMapOf<String, Map<String, CommonHyConfig>>()
            // When several keys match, the first one in map order wins, not the longest. endsWith
            // needs no dot, so host "ab.com" also matches the key "b.com".
            for ((domain, rule) in rules) {
                if (host.endsWith(domain)) {
                    matched[domain] = rule
                }
            }
            if (matched.isEmpty()) {
                paths = null
            } else {
                paths = matched.values.first()
            }
        }
        if (paths == null) {
            paths = rules["*"]
        }
        if (paths == null) {
            return null
        }
        // 确定path
        val path = uri.path ?: ""
        var hyConfig = paths[path]
        if (hyConfig != null) {
            return hyConfig
        }
        val matched = mutableMapOf<String, CommonHyConfig>()
        for ((p, config) in paths) {
            if (path.startsWith(p)) {
                matched[p] = config
            }
        }
        if (matched.isEmpty()) {
            hyConfig = null
        } else {
            hyConfig = matched.values.first()
        }
        if (hyConfig == null) {
            hyConfig = paths["*"]
        }
        return hyConfig
    }

}
