/*
 * Gives the simplest rule choice for the shared hook flow: once the rules are narrowed by module
 * and bridge method, the first one left applies, whatever the call arguments are.
 */
package com.kuaishou.krn.debug.bridges

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class BridgeCommonHookHandler(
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
            BridgeCommonHookHandler::class.java,
            "1"
        )
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as BridgeHookRule?
        }
        // The parent's invoke returns early on an empty list, so a rule is always found here.
        return ruleList.firstOrNull()
    }

}
