/*
 * Combines an optional current bridge context with a required global one, passing both to
 * BridgeContextVirtualNode; container lookup prefers the current context, while the other getters
 * use KdsBridgeContext's default bodies.
 */
package com.kuaishou.krn.bridges.kds

import com.kuaishou.krn.model.LaunchModel
import com.kuaishou.krn.page.KrnContainer
import com.kwai.bridge.context.BridgeContextVirtualNode

class InnerKdsBridgeContext constructor(
    curBridgeContext: KdsBridgeContext?,
    private val globalBridgeContext: KdsBridgeContext
) : BridgeContextVirtualNode(curBridgeContext, globalBridgeContext), KdsBridgeContext {

    private val curBridgeContext: KdsBridgeContext? = curBridgeContext

    override fun getKrnContainer(): KrnContainer? {
        // Falls back to the global container when there is no current context or it returns null.
        val container = curBridgeContext?.getKrnContainer() ?: globalBridgeContext.getKrnContainer()
        return container
    }

    override fun getKrnContext(): Any? {
        // Calls the body declared in KdsBridgeContext explicitly, not any inherited through
        // BridgeContextVirtualNode.
        return super<KdsBridgeContext>.getKrnContext()

    }

    override fun getLaunchModel(): LaunchModel? {
        return super<KdsBridgeContext>.getLaunchModel()
    }
}
