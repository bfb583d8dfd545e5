/*
 * Connects Yoda's function registry to BridgeCenter. Both lookups get the web view's BridgeContext
 * and ask BridgeCenter for its map from namespace to command names. getApiInfoList flattens that
 * map into FunctionInfo entries. getFunction checks a single namespace and command pair. Every
 * supported pair resolves to the one shared CommonBridgeFunction, and a miss logs a YodaException
 * and returns null.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.platform

import com.kwai.bridge.BridgeCenter
import com.kwai.bridge.context.BridgeContext
import com.kwai.theater.api.component.web.bridge.bridgeModule.kwai.CommonBridgeFunction
import com.kwai.theater.api.component.web.yoda.WebViewUtils
import com.kwai.yoda.bridge.FunctionRegistry
import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.kernel.YodaException
import com.kwai.yoda.kernel.bridge.BaseBridgeFunction
import com.kwai.yoda.kernel.bridge.FunctionInfo
import com.kwai.yoda.kernel.debug.YodaLogcat

class BridgeCenterFunctionRegistry : FunctionRegistry {

    /**
     * The same instance is returned for every matched namespace and command, so no object is
     * created per command.
     */
    private val mCommonBridgeFunction = CommonBridgeFunction()

    /**
     * 获取BC注册的API列表
     */
    override fun getApiInfoList(webView: YodaBaseWebView?): List<FunctionInfo> {
        val bridgeContext: BridgeContext? = WebViewUtils.getBridgeContext(webView)
        val supportBridges = BridgeCenter.getSupportBridges(bridgeContext)
        val functionInfoList = ArrayList<FunctionInfo>()
        // Each namespace adds one FunctionInfo per command name, and a null list adds none: {"ui":
        // ["toast","alert"]} gives (ui, toast) and (ui, alert).
        for (key in supportBridges.keys) {
            val list = supportBridges[key]
            list?.let {
                for (functionName in list) {
                    functionInfoList.add(FunctionInfo(key, functionName))
                }
            }
        }
        return functionInfoList
    }

    override fun getFunction(
        webView: YodaBaseWebView?,
        nameSpace: String,
        command: String
    ): BaseBridgeFunction? {
        val bridgeContext: BridgeContext? = WebViewUtils.getBridgeContext(webView)
        val supportBridges = BridgeCenter.getSupportBridges(bridgeContext)
        if (supportBridges.containsKey(nameSpace)) {
            val list = supportBridges[nameSpace]
            // A null command list, or a list without the command, falls through to the same error
            // path as an unknown namespace.
            if (list?.contains(command) == true) {
                return mCommonBridgeFunction
            }
        }
        // 什么都没获取到的话，根据yoda的格式进行输出。
        val list = supportBridges[nameSpace]
        // The message lists the namespace's known commands as [a/b/c], or shows null when the
        // namespace is absent, to show what was available.
        val exception = YodaException(
            125004,
            "Yoda try to find function from BC fail [$nameSpace.$command]. - ${list?.joinToString(
                separator = "/",
                prefix = "[",
                postfix = "]"
            )}"
        )
        YodaLogcat.e(exception)
        return null
    }
}
