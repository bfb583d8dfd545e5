/*
 * Asks each checker in list order and returns the first denying result, so checkers after a denial
 * are never asked.
 */
package com.kwai.bridge.permission

import com.kwai.bridge.context.BridgeContext

class CompositePermissionChecker(list: List<PermissionChecker>) : PermissionChecker {
    val checkers: List<PermissionChecker> = list

    override fun checkPermission(bridgeContext: BridgeContext?, nameSpace: String, methodName: String): PermissionResult {
        checkers.forEach {
            val result = it.checkPermission(bridgeContext, nameSpace, methodName)
            if (!result.havePermission) {
                return result
            }
        }
        // An empty list, or one where every checker allows the call, grants permission.
        return PermissionResult(true)
    }
}
