/*
 * Two-level registry built on ConcurrentHashMap, keyed by namespace and then method name.
 * registerBridge runs an optional duplicate check and then stores the bridge. getBridge falls back
 * to searching every namespace when the requested namespace is the configured global alias.
 * getSupportBridges lists each namespace's methods, plus an extra list for that alias. Every
 * method except clear reads BridgeCenter.config with !!, so the config must be set before they are
 * called.
 */
package com.kwai.bridge.registry

import com.kwai.bridge.Bridge
import com.kwai.bridge.BridgeCenter
import com.kwai.bridge.exception.ExceptionManager
import java.util.concurrent.ConcurrentHashMap

/**
 * 默认的 Bridge 注册表
 * 注册接口支持运行时动态注册
 */
internal class DefaultBridgeRegistry : BridgeRegistry {

    /**
     * 注册表，nameSpace -> map<methodName, bridge>
     * 注意，所有方法都需要 methodName 是 nameSpace 内唯一
     */
    private var bridges: ConcurrentHashMap<String, ConcurrentHashMap<String, Bridge<*>>>

    init {
        bridges = ConcurrentHashMap()
    }

    /**
     * 检查方法
     * @param nameSpace 桥方法名称空间
     * @param methodName 桥方法名称
     */
    private fun checkDuplicationBridge(nameSpace: String, methodName: String) {
        // The check is skipped when it is disabled or the namespace is whitelisted. A duplicate is
        // only reported through ExceptionManager; registration still goes ahead and overwrites the
        // old bridge.
        if (!BridgeCenter.config!!.checkDuplicationRegister) return
        if (BridgeCenter.config!!.duplicationCheckWhiteList?.contains(nameSpace) == true) return

        // Because this goes through getBridge, a method registered in any namespace counts as a
        // duplicate when registering under the global alias.
        if (getBridge(nameSpace, methodName) != null) {
            ExceptionManager.handleGlobalException(
                IllegalStateException(
                    "duplication Bridge: $nameSpace.$methodName"
                )
            )
        }
    }

    /**
     * 注册BridgeMethod
     * @param nameSpace 桥方法名称空间
     * @param methodName 桥方法名称
     * @param bridge 桥对象
     */
    override fun registerBridge(nameSpace: String, methodName: String, bridge: Bridge<*>) {
        checkDuplicationBridge(nameSpace, methodName)
        // The inner map is installed with putIfAbsent, so concurrent registrations under a new
        // nameSpace share the same map.
        val map = bridges.getOrPut(nameSpace) { ConcurrentHashMap() }
        map[methodName] = bridge
    }

    /**
     * 通过nameSpace 和 methodName 获取已注册的桥对象
     * @param nameSpace 桥方法名称空间
     * @param methodName 桥方法名称
     */
    override fun getBridge(nameSpace: String, methodName: String): Bridge<*>? {
        var result = bridges[nameSpace]?.get(methodName)
        if (result != null) {
            return result
        }

        // The fallback applies only to the alias namespace. With alias "g", getBridge("g", "x")
        // returns the first "x" found while iterating the namespaces. If several namespaces hold
        // "x", the one returned follows the map's iteration order.
        if (nameSpace == BridgeCenter.config!!.globalNamespaceAlias) {
            // 在全局别名命名空间下处理别名
            if (BridgeCenter.config!!.globalNamespaceAliasFilter != null && !BridgeCenter.config!!.globalNamespaceAliasFilter!!.supportGlobalNamespaceAlias(
                    nameSpace,
                    methodName
                )
            ) {
                // result is still null here, so a method the filter rejects is not found under the
                // alias.
                return result
            }

            for (ns in bridges.keys) {
                result = bridges[ns]?.get(methodName)
                if (result != null) {
                    return result
                }
            }
        }

        // This is null when neither the direct lookup nor the alias search found a bridge.
        return result
    }

    /**
     * 获取所有可以支持调用的bridge的map
     */
    override fun getSupportBridges(): Map<String, List<String>> {
        val resultSupports = hashMapOf<String, MutableList<String>>()
        val globalAlias = BridgeCenter.config!!.globalNamespaceAlias
        // The alias list exists only when an alias is configured, so the ?.add below does nothing
        // otherwise.
        if (!globalAlias.isNullOrEmpty()) {
            resultSupports[globalAlias] = arrayListOf()
        }
        // If a registered namespace equals the alias, getOrPut reuses the alias list, so that
        // namespace's methods are added to it.
        bridges.keys.forEach { nameSpace ->
            val supports = resultSupports.getOrPut(nameSpace) { arrayListOf() }

            bridges[nameSpace]?.apply {
                supports.addAll(this.keys)

                // Methods that pass the filter, or all methods when there is no filter, go into
                // the alias list without de-duplication. For example, a:{x} and b:{x,y} with alias
                // "g" give g:[x,x,y], where the order follows iteration.
                this.keys.forEach { methodName ->
                    if (BridgeCenter.config!!.globalNamespaceAliasFilter == null || BridgeCenter.config!!.globalNamespaceAliasFilter!!.supportGlobalNamespaceAlias(
                            nameSpace,
                            methodName
                        )
                    ) {
                        // 未配置全局别名时没有别名列表，跳过
                        resultSupports[globalAlias]?.add(methodName)
                    }
                }
            }
        }
        return resultSupports
    }

    override fun clear() {
        bridges.clear()
    }
}
