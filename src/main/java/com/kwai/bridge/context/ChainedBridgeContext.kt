/*
 * Chains two bridge contexts so that lookups go to the first when it is non-null, otherwise to the
 * second. Construction makes the second the parent of the first, and parent reads and updates go
 * to the second. Resolving the invoked context unwraps providers until a non-provider remains.
 * Service and tag registration are refused with a reported exception.
 */
package com.kwai.bridge.context

import android.content.Context
import com.kwai.bridge.BridgeMethod
import com.kwai.bridge.exception.BridgeExceptionHandler2
import com.kwai.bridge.permission.BridgePermissionChecker
import com.kwai.bridge.service.BridgeService

open class ChainedBridgeContext(val first: BridgeContext?, val second: BridgeContext) :
    BridgeContext, BridgeContextProvider {

    /**
     * Makes second the parent of first; nothing happens when first is null.
     */
    init {
        first?.updateParent(second)
    }

    /**
     * These getters use first whenever it exists, even if its answer is null; second is asked only
     * when first is absent.
     */
    override fun getContext(): Context? = if (first != null) first.getContext() else second.getContext()
    override fun getPageSource(): String? = if (first != null) first.getPageSource() else second.getPageSource()
    override fun getPermissionManager(): BridgePermissionChecker? =
        if (first != null) first.getPermissionManager() else second.getPermissionManager()

    override fun getBridge(nameSpace: String, methodName: String): BridgeMethod<*>? =
        if (first != null) first.getBridge(nameSpace = nameSpace, methodName = methodName)
        else second.getBridge(nameSpace = nameSpace, methodName = methodName)

    /**
     * Unlike the getters above, a null bizId or bridge map from first also falls back to second.
     */
    override fun getBizId(): String = first?.getBizId() ?: second.getBizId()
    override fun getSupportBridges(): Map<String, List<String>> =
        first?.getSupportBridges() ?: second.getSupportBridges()

    override fun getParent(): BridgeContext? = second.getParent()

    override fun getInvokedBridgeContext(): BridgeContext {
        var invokedBridgeContext: BridgeContext? = getInvokedBridgeContext(first)
        if (invokedBridgeContext != null) {
            return invokedBridgeContext
        }
        invokedBridgeContext = getInvokedBridgeContext(second)
        if (invokedBridgeContext != null) {
            return invokedBridgeContext
        }
        throw NullPointerException()
    }

    private fun getInvokedBridgeContext(bridgeContext: BridgeContext?): BridgeContext? {
        if (bridgeContext != null) {
            var contextProvider: BridgeContext = bridgeContext
            // Asks each provider for its invoked context until the result is not a provider; a
            // nested ChainedBridgeContext recurses through its own first and second.
            while (contextProvider is BridgeContextProvider) {
                contextProvider = (contextProvider as BridgeContextProvider).getInvokedBridgeContext()
            }
            return contextProvider
        }
        return null
    }

    /**
     * 取链上第一个非链式的 context
     */
    fun getHead(): BridgeContext {
        // Starts at first, or at second when first is null, and descends through nested chains, so
        // the result is never a ChainedBridgeContext.
        var bridgeContext: BridgeContext = first ?: second
        while (bridgeContext is ChainedBridgeContext) {
            bridgeContext = bridgeContext.getHead()
        }
        return bridgeContext
    }

    override fun updateParent(parent: BridgeContext?) = second.updateParent(parent)

    override fun <T : BridgeService> getService(clazz: Class<T>): T? =
        if (first != null) first.getService(clazz) else second.getService(clazz)

    override fun <T : Any?> getTag(key: String): T? =
        if (first != null) first.getTag(key) else second.getTag(key)

    /**
     * Only reports a RuntimeException; the service is not stored.
     */
    fun <T : BridgeService> registerService(clazz: Class<T>, service: T) {
        BridgeExceptionHandler2.reportException(RuntimeException("InnerContext not support registerService"))
    }

    /**
     * Likewise reports a RuntimeException and discards the tag.
     */
    fun putTag(key: String, tag: Any) {
        BridgeExceptionHandler2.reportException(RuntimeException("InnerContext not support putTag"))
    }
}
