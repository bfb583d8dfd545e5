/*
 * Combines several permission managers into one by asking each in list order and returning the
 * first denial unchanged.
 */
package com.kwai.bridge.permission

import com.kwai.bridge.context.BridgeContext
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class PermissionManagerList(val list: List<PermissionManager>) : PermissionManager {
    override fun checkPermission(bridgeContext: BridgeContext?, nameSpace: String, methodName: String): PermissionCheckResult {
        // A PatchProxy result other than the sentinel class replaces the whole check.
        val patchResult = PatchProxy.applyThreeRefs(bridgeContext, nameSpace, methodName, this, PermissionManagerList::class.java, "1")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as PermissionCheckResult
        }
        //只要有一个返回错误，就返回这个错误结果
        list.forEach {
            val result = it.checkPermission(bridgeContext, nameSpace, methodName)
            if (!result.havePermission) {
                return result
            }
        }
        return PermissionCheckResult(true)
    }
}
