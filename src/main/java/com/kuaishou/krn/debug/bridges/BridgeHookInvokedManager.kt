/*
 * Lets test data stand in for native module calls from JS, one KRN context at a time.
 * enableBridgeHookInvoked sets the runtime flag and binds a BridgeHookInvoked to the context. For
 * each call it intercepts, that hook passes com.facebook module classes and ReanimatedModule
 * through. Other calls go to matchBridgeHookCondition, which looks up data by the context's launch
 * key, checks bundle and component, and hands off to a handler chosen by module name. onDestroy
 * clears the flag and drops the stored data for that key.
 */
package com.kuaishou.krn.debug.bridges

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.core.util.Pair
import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.BridgeHookInvoked
import com.facebook.react.bridge.JSInstance
import com.kuaishou.krn.context.KrnContext
import config.KrnRuntimeConfig
import java.lang.reflect.Method

@Keep
@Suppress("unused")
object BridgeHookInvokedManager {
    /**
     * Module names are compared exactly and case-sensitively. Any module other than the two named
     * ones falls back to the common handler.
     */
    private fun getBridgeHookHandler(bridgeHookData: BridgeHookData, moduleName: String,
                                     methodName: String, arguments: Array<out Any?>?,
                                     isSync: Boolean): BridgeHookHandler {
        if ("KSURCTNetworkInterface" == moduleName) {
            return BridgeNetworkHookHandler(bridgeHookData, moduleName, methodName, arguments, isSync)
        } else if ("Kds" == moduleName) {
            return BridgeBCHookHandler(bridgeHookData, moduleName, methodName, arguments, isSync)
        }
        return BridgeCommonHookHandler(bridgeHookData, moduleName, methodName, arguments, isSync)
    }

    private fun matchBridgeHookCondition(krnContext: KrnContext?, moduleName: String,
                                         methodName: String, arguments: Array<out Any?>?,
                                         isSync: Boolean): Pair<Boolean, Any?> {
        krnContext ?: return Pair(false, null)
        // The key comes from the "krnAutoTestRouterKey" launch option. When it is missing it reads
        // as the empty default, so hooking stays off for that context.
        val bridgeHookKey = krnContext.launchModel.launchOptions
                .getString("krnAutoTestRouterKey", "")
        if (TextUtils.isEmpty(bridgeHookKey)) {
            return Pair(false, null)
        }
        val bridgeHookData = KrnRouterTestDataProvider.getData(bridgeHookKey)
        // Stored data answers a call only when both bundleId and componentName equal the context's
        // own. Otherwise the call goes through unhooked.
        bridgeHookData?.apply {
            if (krnContext.bundleId != this.bundleId) {
                return Pair(false, null)
            }
            if (krnContext.componentName != this.componentName) {
                return Pair(false, null)
            }
            return getBridgeHookHandler(this, moduleName, methodName, arguments, isSync).invoke()
        }
        return Pair(false, null)
    }


    @JvmStatic
    fun enableBridgeHookInvoked(krnContext: KrnContext){
        // This sets one shared field rather than per-context state. Enabling it for one context
        // turns it on for every context, and any context's onDestroy turns it off.
        KrnRuntimeConfig.bridgeHookInvokedEnabled = true
        val bridgeHookInvoked: BridgeHookInvoked = object : BridgeHookInvoked {
            override fun matchBridgeHookCondition(jsInstance: JSInstance, module: BaseJavaModule,
                                                  method: Method, moduleName: String, methodName: String,
                                                  arguments: Array<out Any?>?,
                                                  isSync: Boolean): Pair<Boolean, Any?> {
                // Every path that doesn't match returns Pair(false, null).
                if (module.javaClass.name.startsWith("com.facebook"))
                    return Pair(false, null)
                if ("ReanimatedModule" == moduleName)
                    return Pair(false, null)
                return BridgeHookInvokedManager.matchBridgeHookCondition(krnContext, moduleName, methodName, arguments, isSync)
            }
        }
        BridgeHookInvokedGroup.bindBridgeHookInvokedToKrnContext(krnContext, bridgeHookInvoked)
    }

    @JvmStatic
    fun onDestroy(krnContext: KrnContext?){
        krnContext ?: return
        // The flag is cleared before the key check, so it is reset even when this context had no
        // key.
        KrnRuntimeConfig.bridgeHookInvokedEnabled = false
        val bridgeHookKey = krnContext.launchModel.launchOptions
                .getString("krnAutoTestRouterKey", "")
        if (TextUtils.isEmpty(bridgeHookKey)) {
            return
        }
        KrnRouterTestDataProvider.removeData(bridgeHookKey)
    }
}
