/*
 * Resolves a namespace and method name to a Bridge by looking in four places in order: an optional
 * per-call context, an in-memory cache, the BridgeRegistry, and a reflective scan of BridgeModule
 * classes for @Bridge-annotated methods. Registry and module hits are stored in a two-level cache.
 * Each cached entry is also mirrored under the configured global namespace alias unless the alias
 * filter rejects it. Modules can also be scanned ahead of time to fill the cache, with optional
 * duplicate reporting. Every method first calls PatchProxy with its own id and returns that result
 * directly whenever it is not the PatchProxyResult class object.
 */
package com.kwai.bridge.finder

import com.kwai.bridge.Bridge
import com.kwai.bridge.BridgeCenter
import com.kwai.bridge.BridgeModule
import com.kwai.bridge.BridgeModuleManager
import com.kwai.bridge.BridgeModuleSpec
import com.kwai.bridge.MethodBridge
import com.kwai.bridge.MethodBridge.ParamInfo
import com.kwai.bridge.annotation.Param
import com.kwai.bridge.context.BridgeContext
import com.kwai.bridge.context.InnerBridgeContext
import com.kwai.bridge.exception.ExceptionManager
import com.kwai.bridge.log.BridgeLogger
import com.kwai.bridge.profiler.Profiler
import com.kwai.bridge.registry.BridgeRegistry
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * The registry and module manager are only read here. The cache is the only state this class
 * changes.
 */
class BridgeFinder(private val bridgeRegistry: BridgeRegistry, private val bridgeModuleManager: BridgeModuleManager) {
    /**
     * Maps namespace to method name to bridge, and is written only through putToCache. It holds
     * both preloaded module methods and bridges found on demand. Entries copied under the global
     * alias sit beside their original namespace.
     */
    private val caches: ConcurrentHashMap<String, ConcurrentHashMap<String, Bridge<*>>> = ConcurrentHashMap()

    companion object {
        const val TAG = "BridgeCenter-Finder"

        // Builds one ParamInfo per declared parameter, in parameter order, recording whether the
        // parameter carries @Param and, if so, its value as the name.
        fun parseParamInfos(method: Method): List<ParamInfo> {
            val result = PatchProxy.applyOneRefs(method, this, BridgeFinder.Companion::class.java, "1")
            if (result != PatchProxyResult::class.java) {
                return result as List<ParamInfo>
            }
            val paramInfoList =
                ArrayList<ParamInfo>()
            for (j in method.parameterAnnotations.indices) {
                var param: Param? = null
                if (method.parameterAnnotations[j] != null) {
                    for (annotation in method.parameterAnnotations[j]) {
                        // No break follows, so if a parameter somehow has several Param
                        // annotations, the last one in the array is kept.
                        if (annotation is Param) {
                            param =
                                annotation
                        }
                    }
                }
                // For example, foo(@Param("id") a: String, b: Int) yields ParamInfo(0, "id",
                // String, true) and then ParamInfo(1, "", int, false).
                paramInfoList.add(
                    if (param == null) ParamInfo(
                        j,
                        "",
                        method.parameterTypes[j],
                        false
                    ) else ParamInfo(j, param.value, method.parameterTypes[j], true)
                )
            }
            return paramInfoList
        }
    }

    /**
     * Scans the module specs registered for this namespace first. The full set of module specs is
     * scanned only when the namespace is the global alias, and the first matching method wins.
     */
    private fun findFromBridgeModule(nameSpace: String, methodName: String): Bridge<Any>? {
        val result = PatchProxy.applyTwoRefs(nameSpace, methodName, this, BridgeFinder::class.java, "8")
        if (result != PatchProxyResult::class.java) {
            return result as Bridge<Any>?
        }
        val userBridgeModule = bridgeModuleManager.getBridgeModuleSpecs(nameSpace)
        if (userBridgeModule != null) {
            for (spec in userBridgeModule) {
                val bridge = findFromBridgeModule(
                    spec,
                    methodName
                )
                if (bridge != null) {
                    return bridge
                }
            }
        }
        // BridgeCenter.config must already be set; the !! throws if it is null.
        if (nameSpace == BridgeCenter.config!!.globalNamespaceAlias) {
            if (BridgeCenter.config!!.globalNamespaceAliasFilter != null) {
                val notSupport =
                    !BridgeCenter.config!!.globalNamespaceAliasFilter!!.supportGlobalNamespaceAlias(
                        nameSpace,
                        methodName
                    )
                // A rejected alias lookup returns null without scanning any module, even though a
                // matching method may exist.
                if (notSupport) {
                    return null
                }
            }
            val allBridgeModule = bridgeModuleManager.getBridgeModuleSpecs()
            if (allBridgeModule != null) {
                for (spec in allBridgeModule) {
                    val bridge = findFromBridgeModule(
                        spec,
                        methodName
                    )
                    if (bridge != null) {
                        return bridge
                    }
                }
            }
        }
        return null
    }

    private fun findFromBridgeRegistry(nameSpace: String, methodName: String): Bridge<*>? {
        val result = PatchProxy.applyTwoRefs(nameSpace, methodName, this, BridgeFinder::class.java, "7")
        if (result != PatchProxyResult::class.java) {
            return result as Bridge<*>?
        }
        return bridgeRegistry.getBridge(nameSpace, methodName)
    }

    /**
     * Lookup order is context, cache, registry, module scan. findFrom on the context records which
     * of these supplied the bridge.
     */
    private fun findInner(
        context: InnerBridgeContext?,
        nameSpace: String,
        methodName: String
    ): Bridge<*>? {
        val result = PatchProxy.applyThreeRefs(context, nameSpace, methodName, this, BridgeFinder::class.java, "2")
        if (result != PatchProxyResult::class.java) {
            return result as Bridge<*>?
        }
        val contextBridge = context?.getBridge(nameSpace, methodName)
        if (contextBridge != null) {
            // Bridges supplied by the context are returned without being cached, so they stay
            // scoped to that context.
            context?.findFrom = BridgeSource.UN_KNOW
            return contextBridge
        } else {
            val cacheBridge = caches[nameSpace]?.get(methodName)
            if (cacheBridge != null) {
                context?.findFrom = BridgeSource.CACHE
                return cacheBridge
            } else {
                val registryBridge: Bridge<*>? =
                    findFromBridgeRegistry(nameSpace, methodName)
                if (registryBridge != null) {
                    BridgeLogger.i(TAG, "find $nameSpace.$methodName from BridgeRegistry", null)
                    putToCache(nameSpace, methodName, registryBridge)
                    context?.findFrom = BridgeSource.BRIDGE_REGISTRY
                    return registryBridge
                } else {
                    val moduleBridge: Bridge<*>? =
                        findFromBridgeModule(nameSpace, methodName)
                    if (moduleBridge != null) {
                        BridgeLogger.i(TAG, "find $nameSpace.$methodName from BridgeModule", null)
                        putToCache(nameSpace, methodName, moduleBridge)
                        context?.findFrom = BridgeSource.BRIDGE_MODULE
                        return moduleBridge
                    } else {
                        // This is reached only when every source missed, so the value is null and
                        // nothing is cached.
                        return moduleBridge
                    }
                }
            }
        }
    }

    /**
     * Stores the bridge and, when an alias is configured and differs from nameSpace, repeats the
     * store under the alias.
     */
    private fun putToCache(nameSpace: String, methodName: String, bridge: Bridge<*>) {
        if (PatchProxy.applyVoidThreeRefs(nameSpace, methodName, bridge, this, BridgeFinder::class.java, "6")) {
            return
        }
        caches.getOrPut(nameSpace) { ConcurrentHashMap() }[methodName] = bridge
        // also register the bridge under the global namespace alias
        if (null != BridgeCenter.config!!.globalNamespaceAlias && BridgeCenter.config!!.globalNamespaceAlias != nameSpace) {
            if (null != BridgeCenter.config!!.globalNamespaceAliasFilter) {
                val notSupport =
                    !BridgeCenter.config!!.globalNamespaceAliasFilter!!.supportGlobalNamespaceAlias(
                        nameSpace,
                        methodName
                    )
                if (notSupport) {
                    return
                }
            }
            // The recursive call passes the alias as nameSpace, so its alias check fails and
            // recursion stops after one level. For example, storing ui.toast with alias "global"
            // also stores global.toast.
            putToCache(
                BridgeCenter.config!!.globalNamespaceAlias!!,
                methodName,
                bridge
            )
        }
    }

    /**
     * Drops preloaded entries too, so afterwards every name must be resolved again through the
     * registry or by a module scan.
     */
    fun clearCache() {
        if (PatchProxy.applyVoid(this, BridgeFinder::class.java, "12")) {
            return
        }
        caches.clear()
    }

    /**
     * The Profiler start and end hooks wrap only the lookup and run only when a context is given.
     */
    fun find(context: InnerBridgeContext?, nameSpace: String, methodName: String): Bridge<*>? {
        val result = PatchProxy.applyThreeRefs(context, nameSpace, methodName, this, BridgeFinder::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as Bridge<*>?
        }
        if (context != null) {
            Profiler.onBridgeFindStart(context)
        }
        val bridge =
            findInner(
                context,
                nameSpace,
                methodName
            )
        if (context != null) {
            Profiler.onBridgeFindEnd(context)
        }
        return bridge
    }

    fun getCaches(): Map<String, Map<String, Bridge<*>>> {
        val result = PatchProxy.apply(this, BridgeFinder::class.java, "11")
        if (result != PatchProxyResult::class.java) {
            return result as Map<String, Map<String, Bridge<*>>>
        }
        // Only the outer map is copied. The inner maps are the live cache maps, so later cache
        // writes still show through them.
        return HashMap(caches)
    }

    /**
     * Merges names from the context, the registry and the cache into one namespace-to-names map. A
     * name can appear more than once when several sources know it.
     */
    fun getSupportBridges(context: BridgeContext?): Map<String, List<String>> {
        val result = PatchProxy.applyOneRefs(context, this, BridgeFinder::class.java, "5")
        if (result != PatchProxyResult::class.java) {
            return result as Map<String, List<String>>
        }
        val all: HashMap<String, List<String>> =
            HashMap()
        context?.let {
            all.putAll(it.getSupportBridges())
        }
        for (entry in bridgeRegistry.getSupportBridges().entries) {
            val list = all[entry.key]
            // replace a missing or non-appendable list by a mutable copy
            if (list !is MutableList<String>) {
                all[entry.key] = ArrayList()
                if (list != null) {
                    (all[entry.key] as MutableList<String>).addAll(list)
                }
            }
            (all[entry.key] as MutableList<String>).addAll(entry.value)
        }
        // Cache keys include the global alias namespace, so mirrored entries are listed under the
        // alias as well as under their own namespace.
        for (nameSpace in caches.keys) {
            val bridges = caches[nameSpace]?.keys ?: continue
            var list = all[nameSpace] as? MutableList<String>
            if (list == null) {
                list = ArrayList()
                all[nameSpace] = list
            }
            list.addAll(bridges)
        }
        return all
    }

    fun preLoadBridgeModuleToCache(bridgeModuleSpec: BridgeModuleSpec<*>) {
        if (PatchProxy.applyVoidOneRefs(bridgeModuleSpec, this, BridgeFinder::class.java, "3")) {
            return
        }
        preLoadBridgeModuleToCache(
            bridgeModuleSpec.bridgeModule.nameSpace,
            bridgeModuleSpec.type,
            bridgeModuleSpec.bridgeModule
        )
    }

    private fun preLoadBridgeModuleToCache(
        nameSpace: String,
        clazz: Class<out BridgeModule>,
        module: BridgeModule
    ) {
        if (PatchProxy.applyVoidThreeRefs(nameSpace, clazz, module, this, BridgeFinder::class.java, "4")) {
            return
        }
        val methods = clazz.declaredMethods
        for (method in methods) {
            val bridge = method.getAnnotation(
                com.kwai.bridge.annotation.Bridge::class.java
            )
            if (bridge != null) {
                val methodName = bridge.value
                // Duplicate checking runs only when enabled in config, and it skips namespaces
                // listed in the white list.
                if (BridgeCenter.config!!.checkDuplicationRegister) {
                    val whiteList = BridgeCenter.config!!.duplicationCheckWhiteList
                    if (null == whiteList || !whiteList.contains(
                            nameSpace
                        )
                    ) {
                        val oldBridge: Bridge<*>? = caches[nameSpace]?.get(methodName)
                        // The duplicate is only reported to ExceptionManager. Execution continues,
                        // so the new MethodBridge replaces the old entry in the cache.
                        if (null != oldBridge) {
                            val error: String =
                                "duplication Bridge $nameSpace.$methodName: old $oldBridge new $module"
                            ExceptionManager.handleGlobalException(
                                IllegalStateException(error)
                            )
                        }
                    }
                }
                val paramInfos =
                    parseParamInfos(
                        method
                    )
                val returnKey = bridge.returnKey
                val forceMainThread = bridge.forceMainThread
                val notifySuccess = bridge.notifySuccess
                val methodBridge =
                    MethodBridge<Any>(
                        module,
                        method,
                        paramInfos,
                        returnKey,
                        forceMainThread,
                        notifySuccess
                    )
                putToCache(
                    nameSpace,
                    methodName,
                    methodBridge
                )
            }
        }
    }

    /**
     * Unpacks the spec into its declared type and module instance for the reflective scan.
     */
    private fun findFromBridgeModule(bridgeModuleSpec: BridgeModuleSpec<*>, methodName: String): Bridge<Any>? {
        val result = PatchProxy.applyTwoRefs(bridgeModuleSpec, methodName, this, BridgeFinder::class.java, "9")
        if (result != PatchProxyResult::class.java) {
            return result as Bridge<Any>?
        }
        return findFromBridgeModule(
            bridgeModuleSpec.type,
            bridgeModuleSpec.bridgeModule,
            methodName
        )
    }

    private fun findFromBridgeModule(
        bridgeModuleApiClass: Class<out BridgeModule>,
        bridgeModule: BridgeModule, methodName: String
    ): Bridge<Any>? {
        val result = PatchProxy.applyThreeRefs(
            bridgeModuleApiClass, bridgeModule, methodName, this, BridgeFinder::class.java, "10"
        )
        if (result != PatchProxyResult::class.java) {
            return result as Bridge<Any>?
        }
        BridgeLogger.i(TAG, "do find $methodName from $bridgeModule", null)
        val methods = bridgeModuleApiClass.declaredMethods
        // Java does not fix the order of declaredMethods, so if two methods share a bridge value,
        // which one is returned is not defined.
        for (method in methods) {
            val bridge = method.getAnnotation(
                com.kwai.bridge.annotation.Bridge::class.java
            )
            if (bridge == null) {
                BridgeLogger.i(TAG, "not found @Bridge annotation for " + method.name, null)
                continue
            } else if (methodName == bridge.value) {
                BridgeLogger.i(TAG, "found $method from $bridgeModule", null)
                val paramInfos =
                    parseParamInfos(
                        method
                    )
                val returnKey = bridge.returnKey
                val forceMainThread = bridge.forceMainThread
                val notifySuccess = bridge.notifySuccess
                // A new MethodBridge is built on each call. Caching is left to findInner through
                // putToCache.
                return MethodBridge(
                    bridgeModule,
                    method,
                    paramInfos,
                    returnKey,
                    forceMainThread,
                    notifySuccess
                )
            }
        }
        return null
    }
}
