/*
 * Decides which bridge functions a page may call, from a root host that the shared bridge holder
 * resolves from the page url. reset() sets that host from the current url, and isBridgeAvailable
 * and getAllAvailableFunction read it. Subclasses widen access by overriding isImmunityHost,
 * immunityHosts and immunityBridge, which by default grant nothing.
 */
package com.kwai.yoda.kernel.bridge

import com.kwai.yoda.kernel.YodaV2
import com.kwai.yoda.kernel.debug.YodaLogcat
import com.kwai.yoda.kernel.guard.YodaWebGuard

/**
 * ======================================================================
 * The WebBridgeGuard is used to separate the details of the JsBridge permission checking logic in the business
 * ========================================================================
 */
open class WebBridgeGuard : YodaWebGuard() {

    var mBridgeRootHost: String? = null

    open val isImmunityHost: Boolean
        get() = false

    open val immunityHosts: List<String>
        get() = emptyList()

    open val immunityBridge: Set<FunctionInfo>
        get() = emptySet()

    fun getBridgeCheckRootHost(url: String): String? {
        return YodaV2.bridgeHolder.getBridgeHost(url, immunityHosts)
    }

    /**
     * The immunity host check comes first, so it allows any namespace and command, even empty ones
     * and even before a host is set.
     */
    open fun isBridgeAvailable(namespace: String, command: String): Boolean {
        if (isImmunityHost) {
            return true
        }
        if (mBridgeRootHost.isNullOrEmpty() || namespace.isEmpty() || command.isEmpty()) {
            return false
        }
        return YodaV2.bridgeHolder.isBridgeHostAvailable(mBridgeRootHost, namespace, command)
    }

    open fun isImmunityBridge(namespace: String, command: String): Boolean {
        if (namespace.isEmpty() || command.isEmpty()) {
            return false
        }
        // A linear scan on both fields, which gives the same answer as a contains check because
        // FunctionInfo equality compares the same fields.
        return immunityBridge.firstOrNull { bridge ->
            return@firstOrNull bridge.namespace == namespace && bridge.command == command
        } != null
    }

    fun setBridgeRootHost(bridgeRootHost: String?) {
        mBridgeRootHost = bridgeRootHost
    }

    fun getBridgeGuardHost() = mBridgeRootHost

    /**
     * 限定权限的Function
     * @param extra 额外Function
     */
    open fun getAllAvailableFunction(extra: Map<String, Map<String, BaseBridgeFunction>>): Set<FunctionInfo> {
        // With no host this returns an empty set even when isImmunityHost is true, unlike
        // isBridgeAvailable.
        if (mBridgeRootHost.isNullOrEmpty()) {
            return emptySet()
        }
        val result = mutableSetOf<FunctionInfo>()

        val bridgeHolder = YodaV2.bridgeHolder
        if (isImmunityHost) {
            result.addAll(bridgeHolder.getAllCommonBridgeInfo())
            result.addAll(bridgeHolder.getInfoFromBridgeMap(extra))
        } else {
            result.addAll(bridgeHolder.getAvailableBridgeInfoByHost(mBridgeRootHost, extra))
        }
        // Immunity bridges are added whatever the host rules say; the set drops duplicates by
        // namespace and command.
        result.addAll(immunityBridge)

        return result
    }

    open val isUrlBridgeEnable: Boolean
        get() = !mBridgeRootHost.isNullOrEmpty()

    override fun reset() {
        mBridgeRootHost = YodaV2.bridgeHolder.getBridgeHost(url, immunityHosts)
        YodaLogcat.i("reset, getBridgeGuardHost: $mBridgeRootHost, url: $url")
    }
}
