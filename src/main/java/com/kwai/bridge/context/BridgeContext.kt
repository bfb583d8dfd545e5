package com.kwai.bridge.context

import android.content.Context
import com.kwai.bridge.Bridge
import com.kwai.bridge.permission.PermissionManager
import com.kwai.bridge.service.BridgeService

/**
 * Holds bridges, services and tags for a scope; lookups that miss may fall back to a parent context.
 */
interface BridgeContext {
    fun getContext(): Context?

    fun getPageSource(): String? { return null }

    /**
     * Parent context of this one, or null. It can be an [AbsBridgeContext] or a [BridgeContextVirtualNode].
     */
    fun getParent(): BridgeContext?

    /**
     * Check whether there is a corresponding methodName inside this BridgeContext according to <namespace, methodName>
     */
    fun getBridge(nameSpace: String, methodName: String): Bridge<*>? { return null }

    /**
     * Defaults to null, so no permission manager is present unless an implementation provides one.
     */
    fun getPermissionManager(): PermissionManager? { return null }

    /**
     * Get the matched Service object from this BridgeContext
     */
    fun <T : BridgeService> getService(clazz: Class<T>): T?

    /**
     * Supported bridges, keyed by namespace.
     */
    fun getSupportBridges(): Map<String, List<String>> { return emptyMap() }

    /**
     * Returns null when the key is missing or the stored value has another type.
     */
    fun <T> getTag(key: String): T?

    fun putTag(key: String, tag: Any)

    /**
     * Current Biz Identify
     */
    fun getBizId(): String

    /**
     * Passing null detaches this context from any parent.
     */
    fun updateParent(parent: BridgeContext?)

    fun <T : BridgeService> registerService(clazz: Class<T>, service: T)
}
