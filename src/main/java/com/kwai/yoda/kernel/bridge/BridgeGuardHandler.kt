/*
 * Decides which bridges the current page may call, based on a guard host that reset derives from
 * the inherited url through the shared BridgeRegistry. reset or setGuardHost must run first: with
 * no guard host, getBridgesForPage returns an empty set and isBridgeAllowed returns false. When
 * isGuardEnabled returns true, every registered bridge plus the caller's extras is allowed.
 * Otherwise the registry's rules for the guard host decide. Bridges from getExtraBridges are added
 * to the page set in both cases.
 */
package com.kwai.yoda.kernel.bridge

import com.kwai.yoda.kernel.YodaV2
import com.kwai.yoda.kernel.debug.DebugLogger
import com.kwai.yoda.kernel.guard.GuardBase

/**
 ** JS Bridge Guard
 ** Check JS Bridge availability for current page
 ** When returns true, which means all bridges are permitted in current page
 */
open class BridgeGuardHandler : GuardBase() {

    /**
     * Set only by reset or setGuardHost and read by every check below; null or empty denies
     * everything except the isGuardEnabled shortcut in isBridgeAllowed.
     */
    private var guardHost: String? = null

    open fun isGuardEnabled(): Boolean = false

    open fun getExtraRules(): List<String> = emptyList()

    open fun getExtraBridges(): Set<BridgeKey> = emptySet()

    override fun reset() {
        val registry = YodaV2.getBridgeRegistry()
        // The getExtraRules hosts act as immunity hosts, so a url whose host equals one of them
        // keeps that exact host as the guard host.
        guardHost = registry.resolveRootHost(url, getExtraRules())
        DebugLogger.i("reset, getBridgeGuardHost: $guardHost, url: $url")
    }

    open fun getBridgesForPage(extra: Map<String, Map<String, BridgeCallback>>): Set<BridgeKey> {
        // The host check comes before the isGuardEnabled branch, so an empty guard host yields no
        // bridges even when the guard is enabled.
        if (guardHost.isNullOrEmpty()) {
            return emptySet()
        }
        val registry = YodaV2.getBridgeRegistry()
        val result = mutableSetOf<BridgeKey>()
        if (isGuardEnabled()) {
            result.addAll(registry.getAllBridges())
            result.addAll(registry.toBridgeSet(extra))
        } else {
            // Includes registered bridges and those from extra that match the guard host's rules.
            result.addAll(registry.getBridgesForHost(guardHost, extra))
        }
        result.addAll(getExtraBridges())
        return result
    }

    /**
     * Resolves the same way reset does but does not store the result in guardHost.
     */
    fun resolveGuardHost(url: String): String? {
        return YodaV2.getBridgeRegistry().resolveRootHost(url, getExtraRules())
    }

    fun getGuardHost(): String? = guardHost

    fun getCurrentGuardHost(): String? = guardHost

    open fun isBridgeAllowed(namespace: String, command: String): Boolean {
        val guardDisabled = isGuardEnabled()
        // Returns before the host and argument checks, so any namespace and command, even empty
        // ones, are allowed.
        if (guardDisabled) {
            return true
        }
        if (guardHost.isNullOrEmpty() || namespace.isEmpty() || command.isEmpty()) {
            return false
        }
        val registry = YodaV2.getBridgeRegistry()
        return registry.matchesBridge(guardHost, namespace, command)
    }

    open fun hasExtraBridge(namespace: String, command: String): Boolean {
        if (namespace.isEmpty() || command.isEmpty()) {
            return false
        }
        // Consults only getExtraBridges, never the registry.
        return getExtraBridges().any { it.namespace == namespace && it.command == command }
    }

    fun setGuardHost(host: String?) {
        guardHost = host
    }
}
