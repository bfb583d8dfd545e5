package com.kwai.yoda.bridge

import com.kwai.yoda.kernel.bridge.BaseBridgeFunction
import com.kwai.yoda.kernel.bridge.FunctionInfo

interface FunctionRegistry {
    /**
     * Fetch bridgeFunction by namespace and command.
     *
     * @param baseWebView The WebView instance
     * @param nameSpace The namespace
     * @param command The command
     *
     * @return The corresponding BridgeFunction, or null when no matching jsb
     */
    fun getFunction(baseWebView: YodaBaseWebView?, nameSpace: String, command: String): BaseBridgeFunction?

    /**
     * Get all registered bridgeFunction set.
     *
     * @param baseWebView The WebView instance
     *
     * @return The current bridgeFunction list
     */
    fun getApiInfoList(baseWebView: YodaBaseWebView?): List<FunctionInfo>
}
