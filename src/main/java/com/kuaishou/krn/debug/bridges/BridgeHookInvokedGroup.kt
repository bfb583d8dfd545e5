/*
 * Fans one bridge interception point out to an ordered list of hook listeners attached to a
 * context's catalyst instance. The companion's bind method turns on a feature flag, puts a group
 * on the instance if none is there, and adds the given listener at the front or the end. For each
 * bridge call, matchBridgeHookCondition first filters out modules that must not be observed. It
 * then asks each listener in order and returns the first pair whose first value is true. Because
 * the list is copy-on-write, listeners can be added or removed while a call iterates over it.
 */
package com.kuaishou.krn.debug.bridges

import androidx.core.util.Pair

import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.BridgeHookInvoked
import com.facebook.react.bridge.JSInstance
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.debug.faraday.FaradayHelper
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import app.config2.ReactFeatureFlags

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.CopyOnWriteArrayList

class BridgeHookInvokedGroup : BridgeHookInvoked {

    companion object {
        fun bindBridgeHookInvokedToKrnContext(
            context: KrnContext,
            invoked: BridgeHookInvoked,
            hookSync: Boolean = false,
            addFirst: Boolean = false
        ) {
            if (PatchProxy.isSupport(Companion::class.java) &&
                PatchProxy.applyVoidFourRefs(
                    context,
                    invoked,
                    hookSync,
                    addFirst,
                    this,
                    Companion::class.java,
                    "1"
                )
            ) {
                return
            }
            ReactFeatureFlags.enableShareFeature = true
            FaradayHelper.safeGetCatalystInstance(context) {
                // hookSync also enables hooking of synchronous bridge calls on the instance.
                if (hookSync) {
                    it.enableHookSyncBridge(true)
                }
                if (it.bridgeHookInvoked == null) {
                    it.bridgeHookInvoked = BridgeHookInvokedGroup()
                }
                // If some other kind of BridgeHookInvoked already fills the slot, the safe cast
                // gives null and the listener is not added.
                val bridgeHookInvokedGroup = it.bridgeHookInvoked as? BridgeHookInvokedGroup
                bridgeHookInvokedGroup?.addBridgeHookInvoked(invoked, addFirst)
            }
        }
    }

    /**
     * Order decides the result: the earliest listener that claims a call wins, which is why
     * addFirst can place a listener ahead of the existing ones.
     */
    private var mBridgeHookInvokedList: CopyOnWriteArrayList<BridgeHookInvoked> =
        CopyOnWriteArrayList()

    /**
     * Module names that are never passed to the listeners.
     */
    private var mBlackList: List<String> = listOf(
        "ReanimatedModule",
        "RNGestureHandlerModule"
    )

    /**
     * Names in this list skip every other filter, including the com.facebook class check.
     */
    private var mWhiteList: List<String> = listOf(
        "Networking"
    )


    fun addBridgeHookInvoked(invoked: BridgeHookInvoked, first: Boolean = false) {
        if (PatchProxy.applyVoidObjectBoolean(
                BridgeHookInvokedGroup::class.java,
                "1",
                this,
                invoked,
                first
            )
        ) {
            return
        }
        if (first) {
            mBridgeHookInvokedList.add(0, invoked)
        } else {
            mBridgeHookInvokedList.add(invoked)
        }
    }

    @Throws(
        IllegalAccessException::class, InterruptedException::class,
        InvocationTargetException::class
    )
    override fun matchBridgeHookCondition(
        jsInstance: JSInstance?,
        module: BaseJavaModule?,
        method: Method,
        moduleName: String?,
        methodName: String?,
        arguments: Array<Any?>?,
        isSync: Boolean
    ): Pair<Boolean, Any?> {
        if (PatchProxy.isSupport(BridgeHookInvokedGroup::class.java)) {
            val patchResult = PatchProxy.apply(
                arrayOf(jsInstance, module, method, moduleName, methodName, arguments, isSync),
                this,
                BridgeHookInvokedGroup::class.java,
                "4"
            )
            if (patchResult != PatchProxyResult::class.java) {
                return patchResult as Pair<Boolean, Any?>
            }
        }


        val verifyCanListener = verifyCanListener(module, moduleName)
        if (!verifyCanListener) {
            return Pair(false, null)
        }

        for (invoked in mBridgeHookInvokedList) {
            val pair = invoked.matchBridgeHookCondition(
                jsInstance, module, method,
                moduleName, methodName, arguments, isSync
            )
            // A null pair or a false first value moves on to the next listener.
            if (pair?.first == true) {
                return pair
            }
        }

        return Pair(false, null)
    }

    fun removeBridgeHookInvoked(invoked: BridgeHookInvoked) {
        if (PatchProxy.applyVoidOneRefs(
                invoked,
                this,
                BridgeHookInvokedGroup::class.java,
                "3"
            )
        ) {
            return
        }
        // The listener is found by equals, so the caller must pass the same or an equal instance.
        mBridgeHookInvokedList.remove(invoked)
    }

    private fun verifyCanListener(module: BaseJavaModule?, moduleName: String?): Boolean {
        val patchResult = PatchProxy.applyTwoRefs(
            module,
            moduleName,
            this,
            BridgeHookInvokedGroup::class.java,
            "5"
        )
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }
        // The filter order is: a null module is rejected, then a whitelisted name is accepted,
        // then com.facebook classes, blacklisted names and faraday are rejected. For example,
        // Networking passes even from a com.facebook class, while ReanimatedModule is rejected.
        if (module == null) {
            return false
        }
        if (mWhiteList.contains(moduleName)) {
            return true
        }
        val classPackageName = module.javaClass.name
        if (classPackageName.startsWith("com.facebook")) {
            return false
        }
        if (mBlackList.contains(moduleName)) {
            return false
        }
        if ("faraday".equals(moduleName)) {
            return false
        }
        return true
    }
}
