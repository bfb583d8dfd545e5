/*
 * Exposes the bridge methods in Bridge2's registry to a Yoda web view. getBridgeMethods flattens
 * the namespace-to-commands map for the view's bridge context into BridgeKey pairs, and
 * findBridgeHandler checks lookups against that same map. Each match is served by the shared
 * kwaiBridge callback, and each miss is logged as a YodaException and returns null.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.platform

import com.kwai.bridge.Bridge2
import com.kwai.theater.api.component.web.bridge.bridgeModule.kwai.GlobalFunctionCallback
import com.kwai.theater.api.component.web.yoda.YodaWebHelper
import com.kwai.yoda.bridge.BridgeProvider
import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.kernel.YodaException
import com.kwai.yoda.kernel.bridge.BridgeCallback
import com.kwai.yoda.kernel.bridge.BridgeKey
import com.kwai.yoda.kernel.debug.DebugLogger

class PlatformBridgeProvider : BridgeProvider {

    /**
     * The same GlobalFunctionCallback instance is returned for every matched namespace and
     * command.
     */
    @JvmField
    val kwaiBridge = GlobalFunctionCallback()

    override fun getBridgeMethods(webView: YodaBaseWebView?): MutableList<BridgeKey> {
        val list = mutableListOf<BridgeKey>()
        val context = YodaWebHelper.getBridgeContext(webView)
        // A namespace with commands [a, b] yields two keys, (ns, a) and (ns, b); an empty registry
        // gives an empty list.
        Bridge2.registry.getAllBridgeMethods(context).forEach { (nameSpace, methodList) ->
            methodList.forEach { command ->
                list.add(BridgeKey(nameSpace, command))
            }
        }
        return list
    }

    override fun findBridgeHandler(
        webView: YodaBaseWebView?,
        nameSpace: String,
        command: String
    ): BridgeCallback? {
        val context = YodaWebHelper.getBridgeContext(webView)
        val methods = Bridge2.registry.getAllBridgeMethods(context)
        if (methods.containsKey(nameSpace) && methods[nameSpace]?.contains(command) == true) {
            return kwaiBridge
        } else {
            // The logged message lists the namespace's registered commands, such as [x/y], or the
            // text null when the namespace is not registered.
            val methodDescription = "[${nameSpace}.${command}]"
            val yodaException = YodaException(
                125004,
                "Yoda try to find function from BC fail $methodDescription. - ${
                    methods[nameSpace]?.joinToString(
                        prefix = "[",
                        separator = "/",
                        postfix = "]"
                    )
                }"
            )
            DebugLogger.log(yodaException)
        }
        return null
    }

}
