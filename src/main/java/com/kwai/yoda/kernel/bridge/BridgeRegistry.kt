/*
 * Stores bridge callbacks in two namespace-to-command maps, internal and regular, with matching
 * BridgeKey sets, and decides which of them a host may call. Rules map a host to regex strings
 * that must fully match "namespace.command"; the exact rule ".*" allows everything. The active
 * rules are ruleOverrides when non-empty, otherwise the RuleConfig's fixed rules. updateRules
 * replaces the overrides and posts a RulesUpdatedEvent. Compiled patterns are cached per regex
 * string, and per-rule match results are cached until the next registration.
 */
package com.kwai.yoda.kernel.bridge

import androidx.annotation.RestrictTo
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.skywalker.bus.MessageBus
import com.kwai.middleware.skywalker.ext.getHost
import com.kwai.middleware.skywalker.ext.getRootDomainInList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.regex.Pattern

open class BridgeRegistry {

    companion object

    /**
     * Read twice: its supplier in updateRules and its fixed rules as the fallback in getRuleMap.
     */
    private var ruleConfig: RuleConfig? = null

    fun setRuleConfig(config: RuleConfig?) {
        this.ruleConfig = config
    }

    /**
     * Supplier rules are put after rulesUpdate, so the supplier wins on a shared host key: update
     * {a: [x]} plus supplier {a: [y]} gives {a: [y]}. With a null update and no supplier the
     * overrides end up empty, and getRuleMap falls back to the config rules.
     */
    fun updateRules(rulesUpdate: Map<String, List<String>>?) {
        val updated = mutableMapOf<String, List<String>>()
        if (rulesUpdate != null) {
            updated.putAll(rulesUpdate)
        }

        val config = ruleConfig
        if (config != null) {
            val supplier = config.getRuleSupplier()
            if (supplier != null) {
                val rules = supplier.get()
                if (rules != null) {
                    updated.putAll(rules)
                }
            }
        }

        // The overrides are replaced as a whole, so hosts missing from both sources lose their
        // override rules.
        ruleOverrides.clear()
        ruleOverrides.putAll(updated)
        postRulesChanged()
    }

    private val hostRules = mutableMapOf<String, List<String>>()
    /**
     * Inner maps are never mutated after being stored; each registration stores a fresh copy.
     */
    private val internalFunctions = ConcurrentHashMap<String, Map<String, BridgeCallback>>()
    private val functions = ConcurrentHashMap<String, Map<String, BridgeCallback>>()

    /**
     * Kept in step with the function maps so that rule matching can work on keys alone.
     */
    private val internalBridges = CopyOnWriteArraySet<BridgeKey>()
    private val bridges = CopyOnWriteArraySet<BridgeKey>()
    private val ruleOverrides = ConcurrentHashMap<String, List<String>>()

    private val patternCache = ConcurrentHashMap<String, Pattern>()
    /**
     * Keyed by a single rule string, holding the registered bridges that match it; each
     * registration clears it.
     */
    private val hostBridgeCache = ConcurrentHashMap<String, Set<BridgeKey>>()

    /**
     * Returns a new set on each call, the union of internal and regular keys.
     */
    open fun getAllBridges(): Set<BridgeKey> {
        return mutableSetOf<BridgeKey>().apply {
            addAll(internalBridges)
            addAll(bridges)
        }
    }

    fun getBridgesForHost(host: String?, extraMap: Map<String, Map<String, BridgeCallback>>): Set<BridgeKey> {
        return getHostBridges(host, toBridgeSet(extraMap))
    }

    /**
     * Returns null for a null or empty url, or one without a host. A host equal to an immunity
     * host is returned as is. Otherwise the current rule-map host keys plus the immunity hosts go
     * to getRootDomainInList, whose result is returned.
     */
    fun resolveRootHost(url: String?, immunityHosts: List<String>): String? {
        if (url.isNullOrEmpty()) {
            return null
        }
        val host = url.getHost()
        if (host.isEmpty()) {
            return null
        }
        if (immunityHosts.contains(host)) {
            return host
        }

        // Both branches yield the keys of the active rule map, copied into a mutable list so
        // immunity hosts can be appended without duplicates.
        val combinedRules = if (ruleOverrides.isEmpty()) {
            mutableListOf<String>().apply {
                addAll(getRuleMap().keys)
            }
        } else {
            ruleOverrides.keys.toMutableList()
        }
        immunityHosts.forEach { rule ->
            if (!combinedRules.contains(rule)) {
                combinedRules.add(rule)
            }
        }

        return host.getRootDomainInList(combinedRules)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun registerInternalBridge(namespace: String?, command: String?, function: BridgeCallback) {
        if (namespace.isNullOrEmpty() || command.isNullOrEmpty()) {
            return
        }
        // Only pairs already present among internal functions are refused here.
        if (isAlreadyRegistered(namespace, command)) {
            return
        }

        val existingMap = internalFunctions[namespace]
        // Copies the namespace map instead of editing it, so a map handed out earlier by
        // getInternalFunctions does not change.
        val mutableMap = existingMap?.toMutableMap() ?: ConcurrentHashMap()
        mutableMap[command] = function
        internalFunctions[namespace] = mutableMap
        internalBridges.add(BridgeKey(namespace, command))

        YodaBridgeRegisterLogger.onBridgeRegistered(namespace, command)

        // Cached rule matches were computed from the previous bridge set, so they are dropped.
        hostBridgeCache.clear()
    }

    fun registerBridge(namespace: String?, command: String?, function: BridgeCallback) {
        if (namespace.isNullOrEmpty() || command.isNullOrEmpty()) {
            return
        }
        if (isAlreadyRegistered(namespace, command)) {
            return
        }

        val existingMap = functions[namespace]
        // Same copy-and-replace rule as registerInternalBridge.
        val mutableMap = existingMap?.toMutableMap() ?: ConcurrentHashMap()
        mutableMap[command] = function
        functions[namespace] = mutableMap
        bridges.add(BridgeKey(namespace, command))

        YodaBridgeRegisterLogger.onBridgeRegistered(namespace, command)

        hostBridgeCache.clear()
    }

    fun isAlreadyRegistered(namespace: String?, command: String?): Boolean {
        val exist = findFunction(namespace, command) != null
        if (exist) {
            // Reported through Azeroth2.logOrThrow before the caller returns without registering.
            Azeroth2.logOrThrow(IllegalArgumentException("namespace and command is already defined by system. namespace：$namespace , command:$command"))
        }
        return exist
    }

    fun findFunction(namespace: String?, command: String?): BridgeCallback? {
        if (namespace.isNullOrEmpty() || command.isNullOrEmpty()) {
            return null
        }
        // Looks only in internal functions; regular ones are reachable through getFunctions.
        return internalFunctions[namespace]?.get(command)
    }

    fun getFunctions(): ConcurrentHashMap<String, Map<String, BridgeCallback>> = functions

    fun getInternalFunctions(): ConcurrentHashMap<String, Map<String, BridgeCallback>> = internalFunctions

    fun postRulesChanged() {
        MessageBus.post(RulesUpdatedEvent())
    }

    /**
     * Keeps only the names and drops the callbacks, e.g. {"ui": {"toast": f, "alert": g}} gives
     * ui.toast and ui.alert.
     */
    fun toBridgeSet(map: Map<String, Map<String, BridgeCallback>>): Set<BridgeKey> {
        val set = HashSet<BridgeKey>()
        map.forEach { (namespace, objectMap) ->
            objectMap.keys.forEach { command ->
                set.add(BridgeKey(namespace, command))
            }
        }
        return set
    }

    /**
     * Non-empty overrides win entirely, with no merging with config rules; otherwise the config's
     * rules, or an empty map.
     */
    fun getRuleMap(): Map<String, List<String>> {
        if (ruleOverrides.isNotEmpty()) {
            return ruleOverrides
        }
        // Init rule with input rules
        return ruleConfig?.getRules() ?: LinkedHashMap()
    }

    /**
     * Without rules for the host this returns false. A ".*" rule allows everything without
     * compiling any regex. Otherwise each rule must match the whole target: rule "ui\..*" matches
     * "ui.toast" but not "xui.toast".
     */
    fun matchesBridge(host: String?, namespace: String, command: String): Boolean {
        if (host.isNullOrEmpty()) {
            return false
        }
        val rulesForHost = getRulesForHost(host)
        if (rulesForHost.isEmpty()) {
            return false
        }
        if (containsWildcard(rulesForHost)) {
            return true
        }

        val target = "$namespace.$command"
        return rulesForHost.any { rule ->
            val combined = rule.compilePattern()
            combined?.matcher(target)?.matches() == true
        }
    }

    private fun getAllowedBridges(host: String?): Set<BridgeKey> {
        if (host.isNullOrEmpty()) {
            return emptySet()
        }

        val rawRules = getRulesForHost(host)
        val allBridges = getAllBridges()

        // The wildcard skips matching and the cache and returns every registered bridge.
        if (containsWildcard(rawRules)) {
            return allBridges
        }

        return rawRules.flatMap { rule ->
            getCachedBridges(rule, allBridges)
        }.toSet()
    }

    private fun getCachedBridges(rule: String?, allBridges: Set<BridgeKey>): Set<BridgeKey> {
        if (rule.isNullOrEmpty()) {
            return emptySet()
        }

        // A hit ignores allBridges, so the cached set is valid only until a registration clears
        // it.
        hostBridgeCache[rule]?.let { return it }

        val newSet = mutableSetOf<BridgeKey>().apply {
            addAll(matchRule(rule, allBridges))
        }

        hostBridgeCache[rule] = newSet
        return newSet
    }

    fun containsWildcard(rules: List<String>): Boolean {
        return rules.any { it == ".*" }
    }

    /**
     * The union of registered bridges allowed for the host and the caller's extras filtered by the
     * same rules; the extras are never cached.
     */
    fun getHostBridges(pageHost: String?, extraInfo: Set<BridgeKey>): Set<BridgeKey> {
        if (pageHost.isNullOrEmpty()) {
            return emptySet()
        }

        val set = HashSet<BridgeKey>()
        set.addAll(getAllowedBridges(pageHost))
        set.addAll(filterBridgesForHost(pageHost, extraInfo))
        return set
    }

    private fun filterBridgesForHost(
        pageHost: String?,
        bridgeList: Set<BridgeKey>
    ): Set<BridgeKey> {
        if (pageHost.isNullOrEmpty()) {
            return emptySet()
        }

        val regexes = getRulesForHost(pageHost)
        val set = HashSet<BridgeKey>()
        if (containsWildcard(regexes)) {
            // Returns the caller's set itself, not a copy.
            return bridgeList
        }

        regexes.forEach { regex ->
            set.addAll(matchRule(regex, bridgeList))
        }
        return set
    }

    /**
     * The lookup is an exact match on the host key; host keys are not treated as patterns.
     */
    fun getRulesForHost(pageHost: String?): List<String> {
        if (pageHost.isNullOrEmpty()) {
            return mutableListOf()
        }
        val map = getRuleMap()
        return map[pageHost] ?: emptyList()
    }

    private fun matchRule(regex: String, bridgeList: Set<BridgeKey>): Set<BridgeKey> {
        return matchRules(listOf(regex), bridgeList)
    }

    private fun matchRules(regexes: List<String>, bridgeList: Set<BridgeKey>): Set<BridgeKey> {
        val set = HashSet<BridgeKey>()
        regexes.forEach { regex ->
            set.addAll(matchPattern(regex.compilePattern(), bridgeList))
        }
        return set
    }

    private fun matchPattern(pattern: Pattern?, bridgeList: Set<BridgeKey>): Set<BridgeKey> {
        if (pattern == null) {
            return emptySet()
        }
        val set = HashSet<BridgeKey>()
        bridgeList.forEach { bridgeKey ->
            val target = "${bridgeKey.namespace}.${bridgeKey.command}"
            if (!set.contains(bridgeKey) && pattern.matcher(target).matches()) {
                set.add(bridgeKey)
            }
        }
        return set
    }

    /**
     * Null or empty gives null. A cache miss compiles the pattern, and an invalid regex throws
     * PatternSyntaxException. putIfAbsent keeps the first stored pattern when two threads compile
     * at once.
     */
    fun String?.compilePattern(): Pattern? {
        if (isNullOrEmpty()) return null
        return patternCache[this] ?: let {
            val pattern = Pattern.compile(this)
            patternCache.putIfAbsent(this, pattern)
            pattern
        }
    }

}
