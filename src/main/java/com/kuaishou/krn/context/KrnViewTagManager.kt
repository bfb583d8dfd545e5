/*
 * Maps root view tags to their KrnContext through a ConcurrentHashMap subclass whose get, put and
 * single-key remove either use the map itself or delegate to KrnWeakViewTagManager, as chosen by
 * useWeak. The other overridden members call the ConcurrentHashMap implementation after the
 * PatchProxy check.
 */
package com.kuaishou.krn.context

import com.kuaishou.krn.experiment.useWeakViewTagManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.util.concurrent.ConcurrentHashMap

/**
 * Read once when this file's top-level properties are initialized, so later changes to
 * useWeakViewTagManager do not switch modes within the process.
 */
val useWeak: Boolean = useWeakViewTagManager


/**
 * Being a singleton object, it holds one shared table for the whole process; callers such as
 * KrnContextUtils.getKrnContext use indexing, which routes to get.
 */
object KrnViewTagManager : ConcurrentHashMap<Int, KrnContext>() {
    override fun get(key: Int): KrnContext? {
        val proxyResult = PatchProxy.applyInt(KrnViewTagManager::class.java, "1", this, key)
        if(proxyResult != PatchProxyResult::class.java){
            return proxyResult as KrnContext?
        }
        // With useWeak true the lookup does not consult this map's own entries.
        return if (useWeak) {
            KrnWeakViewTagManager.getWeak(key)
        } else {
            super.get(key)
        }
    }

    override fun remove(key: Int, value: KrnContext): Boolean {
        val proxyResult = PatchProxy.applyTwoRefs(key, value, this, KrnViewTagManager::class.java, "6")
        if(proxyResult != PatchProxyResult::class.java){
            return proxyResult as Boolean
        }
        return super.remove(key, value)
    }

    override fun remove(key: Int): KrnContext? {
        val proxyResult = PatchProxy.applyInt(KrnViewTagManager::class.java, "4", this, key)
        if(proxyResult != PatchProxyResult::class.java){
            return proxyResult as KrnContext?
        }
        return if (useWeak) {
            KrnWeakViewTagManager.removeWeak(key)
        } else {
            super.remove(key)
        }
    }

    override fun put(key: Int, value: KrnContext): KrnContext? {
        val proxyResult = PatchProxy.applyIntObject(KrnViewTagManager::class.java, "3", this, key, value)
        if(proxyResult != PatchProxyResult::class.java){
            return proxyResult as KrnContext?
        }
        // The previous context for the key comes from whichever store is active, mirroring the
        // choice made in get and remove.
        return if (useWeak) {
            KrnWeakViewTagManager.putWeak(key, value)
        } else {
            super.put(key, value)
        }
    }

    override fun containsKey(key: Int): Boolean {
        val proxyResult = PatchProxy.applyOneRefs(key, this, KrnViewTagManager::class.java, "8")
        if (proxyResult != PatchProxyResult::class.java){
            return proxyResult as Boolean
        }
        return super.containsKey(key)
    }

    override fun containsValue(value: KrnContext): Boolean {
        val proxyResult = PatchProxy.applyOneRefs(value, this, KrnViewTagManager::class.java, "10")
        if (proxyResult != PatchProxyResult::class.java){
            return proxyResult as Boolean
        }
        return super.containsValue(value)
    }

    override fun getOrDefault(key: Int, defaultValue: KrnContext): KrnContext {
        val proxyResult = PatchProxy.applyTwoRefs(key, defaultValue, this, KrnViewTagManager::class.java, "12")
        if(proxyResult != PatchProxyResult::class.java){
            return proxyResult as KrnContext
        }
        return super.getOrDefault(key, defaultValue) ?: defaultValue
    }
}
