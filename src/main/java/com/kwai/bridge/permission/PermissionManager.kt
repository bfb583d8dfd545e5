/*
 * Contract for deciding whether a bridge method in a namespace may be called.
 */
package com.kwai.bridge.permission

import com.kwai.bridge.context.BridgeContext

interface PermissionManager {
    /**
     * 检查桥接方法的调用权限
     */
    fun checkPermission(bridgeContext: BridgeContext?, nameSpace: String, methodName: String): PermissionCheckResult
}
