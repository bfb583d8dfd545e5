/*
 * Keeps a weakly held registry of live KrnContext objects and answers lookups and bulk engine
 * detach or reload requests over it. Contexts enter through add and leave through remove, which
 * also prunes references whose referents were collected; no other member prunes. Every member
 * except findAllByBundleId is @Synchronized on the object, so mutation and the batch operations do
 * not interleave. Lookups match either a ReactContext plus its current activity, or a JsFramework
 * plus bundle ids.
 */
package com.kuaishou.krn.context

import androidx.annotation.UiThread
import com.facebook.react.bridge.ReactContext
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.instance.JsFramework
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.lang.ref.WeakReference

/**
 * 提供 ReactContext 与 KrnContext 映射的工具类
 */
object KrnContextBindingManager {
    /**
     * Insertion order matters: findCurrent scans from the end, so later additions take priority.
     */
    private val mKrnContextList = mutableListOf<WeakReference<KrnContext>>()

    @Synchronized
    fun add(krnContext: KrnContext) {
        if (PatchProxy.applyVoidOneRefs(krnContext, this, KrnContextBindingManager::class.java, "1")){
            return
        }
        // Duplicates are not checked; adding the same context twice leaves two references, and one
        // remove drops both.
        mKrnContextList.add(WeakReference(krnContext))
    }

    @Synchronized
    fun remove(krnContext: KrnContext) {
        if (PatchProxy.applyVoidOneRefs(krnContext, this, KrnContextBindingManager::class.java, "2")){
            return
        }
        //remove all the [WeakReference] that represents the [krnContext] or is empty.
        mKrnContextList.removeAll {
            val item = it.get()
            //remove if already recycled
            item == null || item == krnContext
        }
    }

    @Synchronized
    fun findCurrent(reactContext: ReactContext): KrnContext? {
        val proxyResult = PatchProxy.applyOneRefs(reactContext, this, KrnContextBindingManager::class.java, "3")
        if (proxyResult != PatchProxyResult::class.java){
           return proxyResult as KrnContext?
        }
        // Example: if contexts A then B share one ReactContext and activity, B is returned.
        for (ref in mKrnContextList.asReversed()) {
            val krnContext = ref.get()?: continue
            val castReactContext = krnContext.krnReactInstance?.reactInstanceManager?.currentReactContext
            // Equality of activities also holds when both are null, such as a context with no
            // KrnView and a ReactContext with no current activity.
            if (castReactContext == reactContext && krnContext.krnView?.activity == reactContext.currentActivity) {
                return krnContext
            }
        }
        return null
    }

    @Synchronized
    fun detachEngineById(jsFramework: JsFramework, bundleIds: List<String>) {
        if (PatchProxy.applyVoidTwoRefs(jsFramework, bundleIds, this, KrnContextBindingManager::class.java, "4")){
            return
        }
        // Matches are gathered before any detachEngine call, so the scan over mKrnContextList
        // completes before contexts act.
        val refList = mutableListOf<WeakReference<KrnContext>>()
        for (ref in mKrnContextList) {
            val krnLaunchModel = ref.get()?.launchModel ?: continue
            val frameWork = krnLaunchModel.jsFramework
            // A context from another framework yields a null bundleId and is skipped, so the same
            // id under a different JsFramework is left alone.
            val bundleId = if(frameWork == jsFramework) ref.get()?.bundleId else null
            if(bundleId != null && bundleIds.contains(bundleId)) {
                refList.add(ref)
            }
        }
        refList.forEach {
            it.get()?.detachEngine()
        }
    }


    @Synchronized
    fun detachAllEngine(){
        if (PatchProxy.applyVoid(this, KrnContextBindingManager::class.java, "5")){
            return
        }
        mKrnContextList.forEach {
            it.get()?.detachEngine()
        }
        // Runs only after each registered context's detachEngine has been called.
        KrnInternalManager.krnReactInstanceManager.detachUnusedEngine()
    }

    @Synchronized
    fun reloadById(jsFramework: JsFramework, bundleIds: List<String>) {
        if (PatchProxy.applyVoidTwoRefs(jsFramework, bundleIds, this, KrnContextBindingManager::class.java, "6")){
            return
        }
        val refList = mutableListOf<WeakReference<KrnContext>>()
        for (ref in mKrnContextList) {
            val krnLaunchModel = ref.get()?.launchModel ?: continue
            val frameWork = krnLaunchModel.jsFramework
            val bundleId = if(frameWork == jsFramework) ref.get()?.bundleId else null
            if(bundleId != null && bundleIds.contains(bundleId)) {
                refList.add(ref)
            }
        }
        refList.forEach {
            it.get()?.reload()
        }
    }


    @Synchronized
    fun reloadAll(){
        if (PatchProxy.applyVoid(this, KrnContextBindingManager::class.java, "7")){
            return
        }
        mKrnContextList.forEach {
            it.get()?.reload()
        }
    }

    /**
     * Takes no lock, unlike the other members; it returns a new list holding the same weak
     * references, whose referents may still be collected later.
     */
    @UiThread
    fun findAllByBundleId(bundleId: String): List<WeakReference<KrnContext>> {
        val proxyResult = PatchProxy.applyOneRefs(bundleId, this, KrnContextBindingManager::class.java, "8")
        if (proxyResult != PatchProxyResult::class.java){
            return proxyResult as List<WeakReference<KrnContext>>
        }
        return mKrnContextList.filter {
            it.get()?.bundleId == bundleId
        }
    }
}
