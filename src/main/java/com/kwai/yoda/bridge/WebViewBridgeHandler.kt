/*
 * Bridge guard for a single web view that decides which bridges the page sees and whether a call
 * may run. Both decisions depend on the current guard host and on whether the guard is enabled.
 * The bridge list merges worker bridges from the global Yoda bridge handler, taken whole or
 * filtered by host, and then always appends the extra log bridges. Call checks pass outright when
 * the guard is enabled and otherwise defer to YodaV2.
 */
package com.kwai.yoda.bridge

import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.yoda.Yoda
import com.kwai.yoda.kernel.YodaV2
import com.kwai.yoda.kernel.bridge.BridgeCallback
import com.kwai.yoda.kernel.bridge.BridgeGuardHandler
import com.kwai.yoda.kernel.bridge.BridgeKey
import java.lang.ref.WeakReference

open class WebViewBridgeHandler(val webViewRef: WeakReference<YodaBaseWebView>) : BridgeGuardHandler() {

    override fun getExtraBridges(): Set<BridgeKey> {
        // The switch is read on every call. A missing switch yields null and falls back to the
        // three-key set, while true also adds the summarized, web and performance log bridges.
        return if (Azeroth2.INSTANCE.getSwitch()?.getBooleanValue(key = "yoda_log_bridge_add_immunity", defaultValue = false) == true) {
            setOf(
                BridgeKey("tool", "getApiList"),
                BridgeKey("tool", "sendRadarLog"),
                BridgeKey("tool", "sendDialogFMPInfo"),
                BridgeKey("tool", "sendSummarizedLog"),
                BridgeKey("tool", "sendWebLog"),
                BridgeKey("tool", "sendPerformanceLog")
            )
        } else {
            setOf(
                BridgeKey("tool", "getApiList"),
                BridgeKey("tool", "sendRadarLog"),
                BridgeKey("tool", "sendDialogFMPInfo")
            )
        }
    }

    override fun getAvailableBridges(extra: Map<String, Map<String, BridgeCallback>>): Set<BridgeKey> {
        // The view is held weakly, so this handler does not keep it alive; once the view is
        // collected, no bridges are exposed.
        val view = webViewRef.get() ?: return emptySet()
        // Without a guard host, nothing is exposed.
        if (getCurrentGuardHost().isNullOrEmpty()) {
            return emptySet()
        }

        val yodaBridgeHandler = Yoda.get().yodaBridgeHandler ?: return emptySet()

        // LinkedHashSet keeps first-insertion order and drops duplicates, so a key offered by both
        // sources appears only once.
        val workerBridges = LinkedHashSet<BridgeKey>()
        workerBridges.addAll(yodaBridgeHandler.getAvailableBridges(extra))
        workerBridges.addAll(yodaBridgeHandler.getBridgeMethods(view))

        val combinedBridges = LinkedHashSet<BridgeKey>()
        // With the guard enabled, immunity bridges come first, followed by every worker bridge
        // unfiltered. With it disabled, only the worker bridges that filterBridges allows for the
        // current host are kept.
        if (isGuardEnabled()) {
            // guard enabled, add immunityBridges and then add workerBridges.
            combinedBridges.addAll(yodaBridgeHandler.immunityBridges)
            combinedBridges.addAll(workerBridges)
        } else {
            // guard disabled, add whiteListBridge gotten with current host and then add workerBridges.
            combinedBridges.addAll(yodaBridgeHandler.filterBridges(getCurrentGuardHost(), workerBridges))
        }

        // Extra bridges are appended in both branches, so they are present whenever a host and the
        // global handler exist.
        combinedBridges.addAll(getExtraBridges())
        return combinedBridges
    }

    override fun isBridgeAllowed(namespace: String, command: String): Boolean {
        return if (isGuardEnabled()) {
            true
        } else {
            // With the guard disabled, a call needs a non-empty host, namespace and command, plus
            // YodaV2's per-host approval. Short-circuiting skips that lookup when any of them is
            // empty.
            !getCurrentGuardHost().isNullOrEmpty() && namespace.isNotEmpty() && command.isNotEmpty() &&
                    YodaV2.instance.isBridgeAllowed(getCurrentGuardHost(), namespace, command)
        }
    }

}
