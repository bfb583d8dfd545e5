/*
 * Links two contexts into a chain in which first, when present, takes precedence and second is the
 * fallback. Most getters delegate entirely to first when it is non-null and never consult second,
 * even if first returns null. Construction makes second the parent of first, and parent reads and
 * updates go to second. Tag and service writes are reported to ExceptionManager instead of being
 * stored.
 */
package com.kwai.bridge.context

import android.content.Context
import com.kwai.bridge.Bridge
import com.kwai.bridge.exception.ExceptionManager
import com.kwai.bridge.permission.PermissionManager
import com.kwai.bridge.service.BridgeService

/**
 * 上下文的虚拟节点
 *
 * @param first 优先执行的 context，可以为空
 * @param second 后执行的 context
 */
open class BridgeContextVirtualNode(
    val first: BridgeContext?,
    val second: BridgeContext
) : BridgeContext, InvokedBridgeContextProvider {

    init {
        // This makes second the parent of first, so first's own parent lookups reach second.
        first?.let {
            it.updateParent(second)
        }
    }

    /**
     * 获取 biz id
     */
    override fun getBizId(): String {
        return first?.getBizId() ?: second.getBizId()
    }

    /**
     * 获取 bridge 方法
     */
    override fun getBridge(nameSpace: String, methodName: String): Bridge<*>? {
        // If first exists but lacks the bridge, the result is null; second is not tried.
        return if (first != null) first.getBridge(nameSpace, methodName)
        else second.getBridge(nameSpace, methodName)
    }

    override fun getContext(): Context? {
        return if (first != null) first.getContext() else second.getContext()
    }

    /**
     * 返回链表头部的带有实体的 context
     */
    fun getHead(): BridgeContext {
        // This descends through nested virtual nodes. For example, with Node(Node(null, X), Y),
        // head starts as the inner node, whose getHead returns X.
        var head = (first ?: second)
        while (head is BridgeContextVirtualNode) {
            head = head.getHead()
        }
        return head
    }

    override fun getInvokedBridgeContext(): BridgeContext {
        // When first is non-null, the context resolved from first is used; otherwise the one
        // resolved from second is used.
        return getInvokedBridgeContext(first) ?: getInvokedBridgeContext(second)
        ?: throw NullPointerException()
    }

    override fun getPageSource(): String? {
        return if (first != null) first.getPageSource() else second.getPageSource()
    }

    /**
     * The node reports second's parent, matching updateParent, which also targets second.
     */
    override fun getParent(): BridgeContext? {
        return second.getParent()
    }

    override fun getPermissionManager(): PermissionManager? {
        return if (first != null) first.getPermissionManager() else second.getPermissionManager()
    }

    override fun <T : BridgeService> getService(clazz: Class<T>): T? {
        return if (first != null) first.getService(clazz) else second.getService(clazz)
    }

    override fun getSupportBridges(): Map<String, List<String>> {
        return first?.getSupportBridges() ?: second.getSupportBridges()
    }

    override fun <T> getTag(key: String): T? {
        return if (first != null) first.getTag(key) else second.getTag(key)
    }

    override fun putTag(key: String, tag: Any) {
        // The tag is not stored; the failure is only reported.
        ExceptionManager.handleGlobalException(RuntimeException("InnerContext not support putTag"))
    }

    override fun <T : BridgeService> registerService(clazz: Class<T>, service: T) {
        ExceptionManager.handleGlobalException(RuntimeException("InnerContext not support registerService"))
    }

    /**
     * Only second is reparented, and first keeps second as its parent.
     */
    override fun updateParent(parent: BridgeContext?) {
        second.updateParent(parent)
    }

    private fun getInvokedBridgeContext(bridgeContext: BridgeContext?): BridgeContext? {
        if (bridgeContext == null) return null
        var context: BridgeContext = bridgeContext
        // Providers are unwrapped repeatedly until the result is a context that is not itself a
        // provider.
        while (context is InvokedBridgeContextProvider) {
            context = context.getInvokedBridgeContext()
        }
        return context
    }
}
