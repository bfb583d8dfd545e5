/*
 * Picks which hook rule applies to a bridge call by reading the target namespace and method out of
 * the call's own arguments. The parent handler has already narrowed the rules by module and bridge
 * method. It then calls findBridgeHookRule with that list, and this version returns the first rule
 * whose namespace and method equal the pair it found, or null.
 */
package com.kuaishou.krn.debug.bridges

import com.facebook.react.bridge.ReadableMap
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class BridgeBCHookHandler(
    bridgeHookData: BridgeHookData,
    moduleName: String,
    methodName: String,
    arguments: Array<Any?>?,
    isSync: Boolean
) : BridgeHookHandler(
    bridgeHookData,
    moduleName,
    methodName,
    arguments,
    isSync
) {

    override fun findBridgeHookRule(ruleList: MutableList<BridgeHookRule>): BridgeHookRule? {
        val patchResult = PatchProxy.applyOneRefs(
            ruleList,
            this,
            BridgeBCHookHandler::class.java,
            "1"
        )
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as BridgeHookRule?
        }
        val arguments = getArguments() ?: return null
        val methodName = getMethodName()
        // The rule is matched by the namespace and method carried in the bridge call arguments
        if (methodName == "invoke" || methodName == "invokeWithMultiCallback") {
            // The namespace and method are positional, so a call with fewer than two arguments
            // matches nothing. The first two arguments must be Strings, or the cast throws.
            if (arguments.size >= 2) {
                val nameSpace = arguments[0] as String
                val method = arguments[1] as String
                ruleList.forEach {
                    if (it.namespace == nameSpace && it.method == method) {
                        return it
                    }
                }
            }
        } else if (methodName == "invokeWithArgs") {
            // Here the first argument is a map whose nameSpace and method keys are compared. A
            // null map leaves both values null, so it matches only rules whose namespace and
            // method are also null.
            val params = arguments[0] as ReadableMap?
            val nameSpace = params?.getString("nameSpace")
            val method = params?.getString("method")
            ruleList.forEach {
                if (it.namespace == nameSpace && it.method == method) {
                    return it
                }
            }
        }
        return null
    }

}
