/*
 * Keeps a registry of bridge modules indexed two ways: by namespace to every spec registered under
 * it, and by module class to the most recent spec. Registration appends to the namespace list and
 * overwrites the class entry. Removal by namespace drops the list and each class entry it names.
 * Duplicates are reported through the global exception handler only when the config enables the
 * check, and registration goes ahead anyway. Both maps are plain HashMaps with no locking.
 */
package com.kwai.bridge

import com.kwai.bridge.config.BridgeConfig
import com.kwai.bridge.exception.ExceptionManager
import com.kwai.bridge.log.BridgeLogger

// ASUKA_EXCLUDE
class BridgeModuleManager {
    private val mBridgeModuleSpecMap: HashMap<String, List<BridgeModuleSpec<*>>> by lazy {
        HashMap<String, List<BridgeModuleSpec<*>>>()
    }
    private val mBridgeClassMap: HashMap<Class<out BridgeModule>, BridgeModuleSpec<*>> by lazy {
        HashMap<Class<out BridgeModule>, BridgeModuleSpec<*>>()
    }

    private fun checkDuplicationBridgeModule(bridgeModuleSpec: BridgeModuleSpec<*>) {
        // BridgeCenter.config must be set before any registration; a null config throws here.
        val config: BridgeConfig = BridgeCenter.config!!
        if (!config.checkDuplicationRegister) {
            return
        }
        val oldBridgeModule = getBridgeModule(bridgeModuleSpec.type)
        if (oldBridgeModule != null) {
            ExceptionManager.handleGlobalException(IllegalStateException("duplication BridgeModule : old " + oldBridgeModule + " new " + bridgeModuleSpec.bridgeModule))
        }
    }

    fun clear() {
        mBridgeClassMap.clear()
        mBridgeModuleSpecMap.clear()
    }

    fun <T : BridgeModule?> getBridgeModule(clazz: Class<T>): T? {
        return mBridgeClassMap[clazz]?.bridgeModule as? T
    }

    fun getBridgeModuleSpecs(key: String): List<BridgeModuleSpec<*>>? {
        return mBridgeModuleSpecMap[key]
    }

    fun <T : BridgeModule> registerBridgeModule(bridgeModuleSpec: BridgeModuleSpec<T>) {
        checkDuplicationBridgeModule(bridgeModuleSpec)
        BridgeLogger.i(TAG, "do registerBridgeModule " + bridgeModuleSpec.bridgeModule.nameSpace + " : " + bridgeModuleSpec.bridgeModule, null)
        // The stored List is cast back to MutableList; every list put into this map is an
        // ArrayList created just below, so add works.
        val list = mBridgeModuleSpecMap[bridgeModuleSpec.bridgeModule.nameSpace] as MutableList<BridgeModuleSpec<*>>? ?: kotlin.run {
            val l = ArrayList<BridgeModuleSpec<*>>()
            mBridgeModuleSpecMap[bridgeModuleSpec.bridgeModule.nameSpace] = l
            l
        }
        list.add(bridgeModuleSpec)
        // A second spec with the same type replaces the class entry, while both specs stay in
        // their namespace lists.
        mBridgeClassMap[bridgeModuleSpec.type] = bridgeModuleSpec
    }

    fun removeBridgeModule(nameSpace: String) {
        val bridgeModuleSpecs = mBridgeModuleSpecMap.remove(nameSpace)
        if (bridgeModuleSpecs != null) {
            for (spec in bridgeModuleSpecs) {
                mBridgeClassMap.remove(spec.type)
            }
        }
    }

    /**
     * Returns null rather than an empty list when nothing is registered; otherwise it returns a
     * new list flattened from all namespaces.
     */
    fun getBridgeModuleSpecs(): List<BridgeModuleSpec<*>>? {
        if (mBridgeModuleSpecMap.isEmpty()) {
            return null
        }
        val list: MutableList<BridgeModuleSpec<*>> = ArrayList<BridgeModuleSpec<*>>()
        for ((_, value) in mBridgeModuleSpecMap.entries) {
            list.addAll(value)
        }
        return list
    }

    companion object {
        const val TAG = "BridgeCenter"
    }

}
