/*
 * Picks a test rule for a network bridge call by checking whether the request URL contains a
 * rule's request text.
 */
package com.kuaishou.krn.debug.bridges

import com.facebook.react.bridge.ReadableMap

class BridgeNetworkHookHandler(bridgeHookData: BridgeHookData, moduleName: String,
                               methodName: String, arguments: Array<Any?>?,
                               isSync: Boolean) : BridgeHookHandler(bridgeHookData, moduleName, methodName, arguments, isSync) {
    override fun findBridgeHookRule(ruleList: MutableList<BridgeHookRule>): BridgeHookRule? {
        // The first argument must be a ReadableMap or null. A null argument leaves url null, and
        // then no rule matches.
        val readableMap = getArguments()?.get(0) as ReadableMap?
        val url = readableMap?.getString("url")
        ruleList.filter { rule -> rule.request.isNotEmpty() }.forEach {
            if (url?.contains(it.request) == true) {
                return it
            }
        }
        return null
    }
}
