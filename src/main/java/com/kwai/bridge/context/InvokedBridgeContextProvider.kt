package com.kwai.bridge.context

/***
 * 自己提供invoked bridge context
 */
interface InvokedBridgeContextProvider {
    /**
     * 返回调用的 bridge context
     */
    fun getInvokedBridgeContext(): BridgeContext
}
