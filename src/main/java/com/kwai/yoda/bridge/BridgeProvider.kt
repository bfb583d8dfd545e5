/*
 * Contract for finding the callback that serves a namespace and command on a web view, and for
 * listing the bridge keys offered; both accept a null view.
 */
package com.kwai.yoda.bridge

import com.kwai.yoda.kernel.bridge.BridgeCallback
import com.kwai.yoda.kernel.bridge.BridgeKey

/**
 * findBridgeHandler用于查找某个具体的bridge对应的Java handler
 */
interface BridgeProvider {

    fun findBridgeHandler(
        baseWebView: YodaBaseWebView?,
        nameSpace: String,
        command: String
    ): BridgeCallback?

    fun getBridgeMethods(baseWebView: YodaBaseWebView?): List<BridgeKey>

}
