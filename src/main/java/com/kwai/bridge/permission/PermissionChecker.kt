/*
 * Decides whether a bridge call to a namespace method is allowed.
 */
package com.kwai.bridge.permission

import com.kwai.bridge.context.BridgeContext

interface PermissionChecker {
    fun checkPermission(bridgeContext: BridgeContext?, nameSpace: String, methodName: String): PermissionResult
}
