/*
 * Contract for registering bridges by namespace and method name, looking one up, listing the
 * supported names and removing all entries.
 */
package com.kwai.bridge.registry

import com.kwai.bridge.Bridge

/**
 * Bridge 注册器
 */
interface BridgeRegistry {
    fun registerBridge(nameSpace: String, methodName: String, bridge: Bridge<*>)
    fun getBridge(nameSpace: String, methodName: String): Bridge<*>?
    fun getSupportBridges(): Map<String, List<String>>
    fun clear()
}
