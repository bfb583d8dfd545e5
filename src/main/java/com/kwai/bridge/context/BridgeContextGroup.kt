/*
 * Combines several registered BridgeContext instances into a single context. Lookups for bridges,
 * modules, permission managers, services and tags ask each member in insertion order and return
 * the first non-null result. If no member has one, they fall back to the AbsBridgeContext base
 * implementation. Supported bridges are merged from every member plus the base. Biz id, Android
 * Context and page source come only from the first member, so at least one context must be added
 * before these are called. Writing a tag or registering a service on the group always throws
 * IllegalStateException.
 */
package com.kwai.bridge.context

import android.content.Context
import com.kwai.bridge.Bridge
import com.kwai.bridge.BridgeModule
import com.kwai.bridge.permission.PermissionManager
import com.kwai.bridge.service.BridgeService
import com.kwai.bridge.utils.CollectionUtils

/**
 * bridgeContext组
 */
class BridgeContextGroup : AbsBridgeContext() {

    /**
     * 注册的bridgeContext list
     */
    private val bridgeContextListDelegate: Lazy<ArrayList<BridgeContext>>

    init {
        // The backing list is created on first access through bridgeContextList.
        bridgeContextListDelegate = lazy { arrayListOf() }
    }

    /**
     * 获取biz_id
     */
    override fun getBizId(): String {
        // This reads only index 0, so on an empty group it throws IndexOutOfBoundsException.
        return bridgeContextList[0].getBizId()
    }

    /**
     * 获取bridge方法
     */
    override fun getBridge(nameSpace: String, methodName: String): Bridge<*>? {
        // The first match wins: if members A then B both provide the same namespace and method,
        // A's bridge is returned.
        bridgeContextList.forEach {
            val bridge = it.getBridge(nameSpace, methodName)
            if (bridge != null) {
                return bridge
            }
        }
        return super.getBridge(nameSpace, methodName)
    }

    override fun <T : BridgeModule> getBridgeModule(clazz: Class<T>): T? {
        bridgeContextList.forEach {
            // Members that are not AbsBridgeContext are skipped for module lookup.
            if (it is AbsBridgeContext) {
                val module = it.getBridgeModule(clazz)
                if (module != null) {
                    return module
                }
            }
        }
        return super.getBridgeModule(clazz)
    }

    /**
     * 获取Context
     */
    override fun getContext(): Context? {
        return bridgeContextList[0].getContext()
    }

    override fun getPageSource(): String? {
        return bridgeContextList[0].getPageSource()
    }

    /**
     * 获取权限管理器
     */
    override fun getPermissionManager(): PermissionManager? {
        for (bridgeContext in bridgeContextList) {
            // This returns the first member's non-null manager, or the base one if no member has
            // one.
            if (bridgeContext.getPermissionManager() != null) {
                return bridgeContext.getPermissionManager()
            }
        }
        return super.getPermissionManager()
    }

    /**
     * 获取service
     */
    override fun <T : BridgeService> getService(clazz: Class<T>): T? {
        bridgeContextList.forEach {
            val service = it.getService(clazz)
            if (service != null) {
                return service
            }
        }
        return super.getService(clazz)
    }

    override fun <T : BridgeService> registerService(clazz: Class<T>, service: T) {
        // The group only reads from its members, so registering a service here always fails.
        throw IllegalStateException("not support registerService")
    }

    /**
     * 获取bridge上下文的扩充数据
     */
    override fun <T> getTag(key: String): T? {
        bridgeContextList.forEach {
            val value = it.getTag<T>(key)
            if (value != null) {
                return value
            }
        }
        return super.getTag(key)
    }

    /**
     * 扩充bridge上下文数据
     */
    override fun putTag(key: String, tag: Any) {
        throw IllegalStateException("not support putTag")
    }

    override fun getSupportBridges(): Map<String, List<String>> {
        val map = hashMapOf<String, MutableList<String>>()
        bridgeContextList.forEach {
            // Each member's map is merged into one accumulator, and then the base class's map is
            // merged in last.
            CollectionUtils.mergeListMap(map, it.getSupportBridges())
        }
        CollectionUtils.mergeListMap(map, super.getSupportBridges())
        return map
    }

    /**
     * 新增一个bridgeContext
     */
    fun addBridgeContext(bridgeContext: BridgeContext) {
        // No duplicate check is made, so the same context can be added more than once.
        bridgeContextList.add(bridgeContext)
    }

    /**
     * 移除一个bridgeContext
     */
    fun removeBridgeContext(bridgeContext: BridgeContext): Boolean {
        // This removes only the first equal entry and returns false when the context is not in the
        // list.
        return bridgeContextList.remove(bridgeContext)
    }

    /**
     * 移除所有bridgeContext
     */
    fun removeAll() {
        bridgeContextList.clear()
    }

    /**
     * list
     */
    private val bridgeContextList: ArrayList<BridgeContext>
        get() = bridgeContextListDelegate.value
}
