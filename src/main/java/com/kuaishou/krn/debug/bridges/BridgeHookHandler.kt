/*
 * Decides whether a native bridge call is answered with a configured response. invoke keeps the
 * rules whose bridgeName equals the module name and whose bridgeMethod equals the method name,
 * then asks the subclass to pick one rule with findBridgeHookRule. If a rule is picked, its
 * response goes to every Callback and Promise among the call arguments. The first value of the
 * returned Pair reports whether the call was handled, and the second value is null on every path
 * in the body.
 */
package com.kuaishou.krn.debug.bridges

import androidx.core.util.Pair

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableNativeMap
import com.kuaishou.krn.KrnManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

abstract class BridgeHookHandler(
    private val bridgeHookData: BridgeHookData,
    private val moduleName: String,
    private val methodName: String,
    private val arguments: Array<Any?>?,
    private val isSync: Boolean
) {

    fun getMethodName(): String {
        return methodName
    }

    fun getArguments(): Array<Any?>? {
        return arguments
    }

    fun isSync(): Boolean {
        return isSync
    }

    fun invoke(): Pair<Boolean, Any?> {
        val patchResult = PatchProxy.apply(
            this,
            BridgeHookHandler::class.java,
            "1"
        )
        // Any PatchProxy result other than the PatchProxyResult class is returned in place of the
        // method body. The same check appears in every method here.
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Pair<Boolean, Any?>
        }
        // Two passes narrow the rules: first by module against bridgeName, then by method against
        // bridgeMethod.
        val ruleList: MutableList<BridgeHookRule> = ArrayList()
        bridgeHookData.ruleList.forEach {
            if (moduleName == it.bridgeName) {
                ruleList.add(it)
            }
        }

        val invokedRuleList: MutableList<BridgeHookRule> = ArrayList()

        ruleList.forEach {
            if (methodName == it.bridgeMethod) {
                invokedRuleList.add(it)
            }
        }

        // Pair(false, null) reports that no rule handled this call.
        if (invokedRuleList.isEmpty()) return Pair(false, null)

        val bridgeHookRule: BridgeHookRule = findBridgeHookRule(invokedRuleList) ?: return Pair(
            false,
            null
        )

        return invoked(bridgeHookRule)
    }

    abstract fun findBridgeHookRule(ruleList: MutableList<BridgeHookRule>): BridgeHookRule?

    private fun invoked(bridgeHookRule: BridgeHookRule): Pair<Boolean, Any?> {
        val patchResult = PatchProxy.applyOneRefs(
            bridgeHookRule,
            this,
            BridgeHookHandler::class.java,
            "3"
        )
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Pair<Boolean, Any?>
        }
        // The call counts as handled even when the arguments hold no Callback or Promise to
        // receive the response.
        callback(bridgeHookRule)
        return Pair(true, null)
    }

    private fun callback(bridgeHookRule: BridgeHookRule) {
        if (PatchProxy.applyVoidOneRefs(
                bridgeHookRule,
                this,
                BridgeHookHandler::class.java,
                "4"
            )
        ) {
            return
        }
        arguments ?: return
        arguments.forEach {
            if (it is Callback) {
                // A responseType of 1 sends the response as a map, so a response of {"code":0}
                // arrives as an object. Any other type sends primitives as they are and sends
                // other objects as JSON text.
                if (bridgeHookRule.responseType == 1) {
                    it.invoke(convertToNativeMap(bridgeHookRule.response))
                } else {
                    if (isPrimitiveType(bridgeHookRule.response)) {
                        it.invoke(bridgeHookRule.response)
                    } else {
                        it.invoke(
                            KrnManager.get().commonParams.gson.toJson(bridgeHookRule.response)
                        )
                    }
                }
            } else if (it is Promise) {
                if (bridgeHookRule.responseType == 1) {
                    it.resolve(convertToNativeMap(bridgeHookRule.response))
                } else {
                    if (isPrimitiveType(bridgeHookRule.response)) {
                        it.resolve(bridgeHookRule.response)
                    } else {
                        it.resolve(KrnManager.get().commonParams.gson.toJson(bridgeHookRule.response))
                    }
                }
            }
        }
    }

    /**
     * Long, Short and the other number types are not listed here, so those values are sent as JSON
     * text.
     */
    private fun isPrimitiveType(any: Any?): Boolean {
        if (any is String) return true
        if (any is Int) return true
        if (any is Boolean) return true
        if (any is Float) return true
        return any is Double
    }

    private fun convertToNativeMap(obj: Any?): WritableNativeMap {
        val patchResult = PatchProxy.applyOneRefs(
            obj,
            this,
            BridgeHookHandler::class.java,
            "2"
        )
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as WritableNativeMap
        }
        // A String response is taken to be JSON already, and other values are serialized first, so
        // both go through the same parse into a map.
        val valueJson = if (obj is String) {
            obj
        } else {
            KrnManager.get().commonParams.gson.toJson(obj)
        }
        var map: MutableMap<String, Any>? = null
        try {
            map = KrnManager.get().commonParams.gson.fromJson(valueJson, MutableMap::class.java) as MutableMap<String, Any>
        } catch (throwable: Throwable) {
            // A parse failure is only printed, which leaves map null when it is passed to
            // makeNativeMap.
            throwable.printStackTrace()
        }

        return Arguments.makeNativeMap(map)
    }
}
