/*
 * Base bridge context that owns its own bridge registry, module manager, services and tags, and
 * falls back to a parent context when a lookup misses here. A single finder searches both the
 * registry and the module manager. Bridge and module lookups and registrations first call
 * BridgeCenter.ensureInit. Registered modules are preloaded into the finder's cache unless the
 * global config enables lazy registration.
 */
package com.kwai.bridge.context

import com.kwai.bridge.Bridge
import com.kwai.bridge.BridgeCenter
import com.kwai.bridge.BridgeModule
import com.kwai.bridge.BridgeModuleManager
import com.kwai.bridge.BridgeModuleSpec
import com.kwai.bridge.BridgePackage
import com.kwai.bridge.LazyBridgeModule
import com.kwai.bridge.finder.BridgeFinder
import com.kwai.bridge.permission.PermissionManager
import com.kwai.bridge.registry.DefaultBridgeRegistry
import com.kwai.bridge.service.BridgeService
import com.kwai.bridge.utils.CollectionUtils

abstract class AbsBridgeContext : BridgeContext {
    private val bridgeModuleManager = BridgeModuleManager()
    private val bridgeRegistry = DefaultBridgeRegistry()
    /**
     * The finder reads from the same registry and module manager that this context registers into,
     * so anything registered here is visible to later lookups.
     */
    private val bridgeFinder = BridgeFinder(bridgeRegistry, bridgeModuleManager)
    /**
     * Services are keyed by the exact class passed to registerService, so a lookup by a superclass
     * or interface does not match.
     */
    private val mServiceClassMap: HashMap<Class<out BridgeService>, BridgeService> by lazy { HashMap() }

    /**
     * Tags stored through putTag; lookups fall back to the parent.
     */
    private val mTags: HashMap<String, Any> by lazy { HashMap() }

    /**
     * Parent context consulted when a lookup misses in this one.
     */
    private var parent: BridgeContext? = null

    override fun getBridge(nameSpace: String, methodName: String): Bridge<*>? {
        // Ensure BridgeCenter initialization
        BridgeCenter.ensureInit()

        // A local hit returns at once. Otherwise the parent is asked, and a miss in both falls
        // through to return null.
        bridgeFinder.find(null, nameSpace, methodName)?.also { return it }
            ?: parent?.getBridge(nameSpace, methodName)?.also { return it }

        return null
    }

    open fun <T : BridgeModule> getBridgeModule(clazz: Class<T>): T? {
        // Ensure BridgeCenter initialization
        BridgeCenter.ensureInit()

        bridgeModuleManager.getBridgeModule(clazz)?.also { return it }

        // Attempt to search in the nested-BridgeContext set
        val parent = parent
        // Only an AbsBridgeContext parent is searched, because getBridgeModule is not part of the
        // BridgeContext interface.
        if (parent is AbsBridgeContext) {
            parent.getBridgeModule(clazz)?.also { return it }
        }

        return null
    }

    override fun getPageSource(): String? {
        return super.getPageSource()
    }

    override fun getParent(): BridgeContext? {
        return parent
    }

    override fun getPermissionManager(): PermissionManager? {
        return super.getPermissionManager()
    }

    override fun <T : BridgeService> getService(clazz: Class<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return mServiceClassMap[clazz] as? T ?: parent?.getService(clazz)
    }

    override fun getSupportBridges(): Map<String, List<String>> {
        // Ensure BridgeCenter initialization
        BridgeCenter.ensureInit()

        val map = HashMap<String, List<String>>()

        // Local entries are merged first and the parent's second. CollectionUtils.mergeListMap
        // decides how namespaces found in both are combined.
        CollectionUtils.mergeListMap(map, bridgeFinder.getSupportBridges(null))

        parent?.also { CollectionUtils.mergeListMap(map, it.getSupportBridges()) }

        return map
    }

    override fun <T> getTag(key: String): T? {
        // A missing key falls back to the parent, so a local tag hides a parent tag that has the
        // same key.
        @Suppress("UNCHECKED_CAST")
        return (mTags[key] as? T) ?: parent?.getTag<T>(key)
    }

    override fun putTag(key: String, tag: Any) {
        mTags[key] = tag
    }

    fun registerBridge(nameSpace: String, methodName: String, bridge: Bridge<*>) {
        // Ensure BridgeCenter initialization
        BridgeCenter.ensureInit()

        bridgeRegistry.registerBridge(nameSpace, methodName, bridge)
    }

    fun <T : BridgeModule> registerBridgeModule(clazz: Class<T>, bridgeModule: T) {
        // Ensure BridgeCenter initialization
        BridgeCenter.ensureInit()

        val moduleSpec = BridgeModuleSpec(clazz, bridgeModule)

        bridgeModuleManager.registerBridgeModule(moduleSpec)

        // When lazy registration is off, the module's bridges are loaded into the finder cache
        // right away. The !! relies on ensureInit having left a non-null config.
        if (!BridgeCenter.config!!.lazyRegister) {
            bridgeFinder.preLoadBridgeModuleToCache(moduleSpec)
        }
    }

    fun registerBridgePackage(bp: BridgePackage) {
        bp.bridgeModules?.forEach {
            // Package modules are registered before the plain bridges. Each module goes through
            // registerBridgeModule, so it is preloaded unless registration is lazy.
            @Suppress("UNCHECKED_CAST") registerBridgeModule(it.type as Class<BridgeModule>, it.bridgeModule)
        }

        bp.bridges?.forEach { registerBridge(it.namespace, it.bridgeName, it.bridge) }
    }

    override fun <T : BridgeService> registerService(clazz: Class<T>, service: T) {
        mServiceClassMap[clazz] = service
    }

    override fun updateParent(parent: BridgeContext?) {
        this.parent = if (parent is BridgeContextVirtualNode) {
            parent.getHead()
        } else {
            // Both AbsBridgeContext and BridgeContextVirtualNode can be injected as parents;
            // a virtual node is replaced by its head.
            parent
        }
    }

    /**
     * Same flow as the eager overload, except that the spec wraps a LazyBridgeModule.
     */
    fun <T : BridgeModule> registerBridgeModule(c: Class<T>, module: LazyBridgeModule<T>) {
        BridgeCenter.ensureInit()

        val moduleSpec = BridgeModuleSpec(c, module)
        bridgeModuleManager.registerBridgeModule(moduleSpec)

        if (!BridgeCenter.config!!.lazyRegister) {
            bridgeFinder.preLoadBridgeModuleToCache(moduleSpec)
        }
    }
}
