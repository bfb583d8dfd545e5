/*
 * Keeps a pool of JS engine instances, one cache manager per JS framework (only REACT is
 * registered), and decides when they are reused, created, preloaded, cleaned or dropped. A page
 * takes an instance from getReactInstance and brackets its use with enterKrnPage and exitKrnPage,
 * which raise and lower the instance's use count. Exiting a page, system memory callbacks and
 * explicit removals all clean through the cache managers and log a snapshot of every instance.
 * Every public entry point and most helpers are synchronized on this object, and each first asks
 * PatchProxy whether to skip its body.
 */
package com.kuaishou.krn.instance.manager

import com.facebook.react.uniqueId
import com.facebook.react.metaDiskCache
import com.facebook.react.isLazyViewManagersEnabled
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration

import androidx.annotation.UiThread

import com.facebook.react.bridge.ReactMarker
import com.facebook.react.modules.diskcache.MetaDiskCache
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.apm.GlobalMemoryState
import com.kuaishou.krn.bundle.preload.KrnCodeCachePathManager
import com.kuaishou.krn.bundle.v2.KrnKop
import com.kuaishou.krn.experiment.enableBusinessPreloadCodeCache
import com.kuaishou.krn.experiment.enableForcelazyViewManager
import com.kuaishou.krn.experiment.enablePreloadImmediatelyOpt
import com.kuaishou.krn.experiment.enablePreloadOpt
import com.kuaishou.krn.experiment.kdsPreloadDelayTimeMs
import com.kuaishou.krn.instance.JsExecutorConfig
import com.kuaishou.krn.instance.JsFramework
import com.kuaishou.krn.instance.KrnReactInstance
import com.kuaishou.krn.instance.KrnReactInstanceConfig
import com.kuaishou.krn.instance.KrnReactInstanceLog
import com.kuaishou.krn.instance.cache.KrnInstanceCacheManager
import com.kuaishou.krn.instance.log.KrnReactInstanceReport
import com.kuaishou.krn.log.KrnEngineLaunchReporter
import com.kuaishou.krn.logcat.KrnLog
import com.kuaishou.krn.model.LoadingStateTrack
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.async.Async
import com.kwai.kop.Kop
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.Utils
import com.velbeno.utility.reflect.JavaCalls

class KrnReactInstanceManager constructor(context: Context, config: KrnReactInstanceConfig) {

    /**
     * Only REACT has a cache manager, so lookups for other frameworks give null and most methods
     * then do nothing; getReactInstance instead throws on its non-null assertion.
     */
    private val mCacheManagerMap = mapOf(
            JsFramework.REACT to KrnInstanceCacheManager(config.maxReadyInstanceCount, config.maxUnusedDirtyInstanceCount, JsFramework.REACT)
    )

    init {
        // Registered once per manager on the given context, so instances are cleaned or trimmed
        // whenever the system reports memory pressure.
        context.registerComponentCallbacks(object : ComponentCallbacks2 {
            override fun onConfigurationChanged(newConfig: Configuration) {
                // When PatchProxy reports it handled the call, the body is skipped; here the body
                // is empty anyway.
                if (PatchProxy.applyVoidOneRefs(newConfig, this, javaClass, "2")) {
                    return
                }
            }

            override fun onLowMemory() {
                if (PatchProxy.applyVoid(this, javaClass, "1")) {
                    return
                }
                KrnLog.i("[onLowMemory]try to clean on low memory")
                cleanAllInstances()
                // Low memory is recorded as the strongest trim level after every cached instance
                // has been cleaned.
                GlobalMemoryState.updateMemoryEvents(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
                reportInstanceStat("onLowMemory")
            }

            override fun onTrimMemory(level: Int) {
                if (PatchProxy.applyVoidInt(javaClass, "3", this, level)) {
                    return
                }
                // Only the two most severe levels trim instances, but every level is still passed
                // on to GlobalMemoryState.
                if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
                    trimInstancesMemory(level)
                }
                GlobalMemoryState.updateMemoryEvents(level)
            }
        })
    }

    /**
     * Reports whether the installed bundle is strictly newer than the one the instance was loaded
     * from. For example, installed versionCode 12 against instance 11 gives true, while 11 against
     * 11 gives false. The "core" instance, a missing bundle meta and a missing installed bundle
     * all count as not updated.
     */
    private fun isBundleUpdated(reactInstance: KrnReactInstance): Boolean {
        val result = PatchProxy.applyOneRefs(reactInstance, this, KrnReactInstanceManager::class.java, "11")
        // PatchProxyResult's class is the marker meaning "not handled"; any other value is
        // returned as the answer.
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        if (reactInstance.id == "core") {
            log(reactInstance.jsFramework, "bundle id is core")
            return false
        }

        val bundleMeta = reactInstance.bundleMeta
        if (bundleMeta == null) {
            log(reactInstance.jsFramework, "bundle meta is null")
            return false
        }
        val installBundle = Kop.getCacheBundle(KrnKop.jsFrameworkToBizType(reactInstance.jsFramework), reactInstance.id)
        if (installBundle == null) {
            log(reactInstance.jsFramework, "can't find installed bundle")
            return false
        }
        if (installBundle.versionCode > bundleMeta.versionCode) {
            log(reactInstance.jsFramework, "bundle has updated, current: ${installBundle.versionCode}, instance: ${bundleMeta.versionCode}")
            return true
        }
        return false
    }

    /**
     * Synchronized on the same monitor as the callers; the lock is reentrant, so calling it from
     * other synchronized methods is fine.
     */
    @Synchronized
    private fun log(framework: JsFramework, message: String) {
        if (PatchProxy.applyVoidTwoRefs(framework, message, this, KrnReactInstanceManager::class.java, "18")) {
            return
        }
        KrnReactInstanceLog.i("[$framework] ==> $message")
    }

    @Synchronized
    private fun reportInstanceStat(tag: String) {
        if (PatchProxy.applyVoidOneRefs(tag, this, KrnReactInstanceManager::class.java, "17")) {
            return
        }
        // Gathers the instances of every framework into one flat list for a single report.
        var instances = mCacheManagerMap.values.map {
            it.allInstances
        }.flatten()
        KrnReactInstanceReport.log(instances, tag)
    }

    @Synchronized
    private fun trimInstancesMemory(level: Int) {
        if (PatchProxy.applyVoidInt(KrnReactInstanceManager::class.java, "2", this, level)) {
            return
        }
        // Each instance of each framework receives the same trim level.
        mCacheManagerMap.forEach {
            it.value.allInstances.forEach { item ->
                item.trimMemory(level)
            }
        }
    }

    @Synchronized
    fun cleanAllInstances() {
        if (PatchProxy.applyVoid(this, KrnReactInstanceManager::class.java, "1")) {
            return
        }
        // Passes true to every cache manager's clean, the same flag used by low memory and
        // detachUnusedEngine.
        mCacheManagerMap.forEach {
            it.value.clean(true)
        }
    }

    fun detachUnusedEngine() {
        if (PatchProxy.applyVoid(this, KrnReactInstanceManager::class.java, "15")) {
            return
        }
        detachUnusedEngine(JsFramework.REACT)
    }

    private fun detachUnusedEngine(framework: JsFramework) {
        if (PatchProxy.applyVoidOneRefs(framework, this, KrnReactInstanceManager::class.java, "16")) {
            return
        }
        // Unknown frameworks are ignored; for a known one, cleaning is followed by an instance
        // report.
        mCacheManagerMap[framework]?.let {
            log(framework, "detach unused instances")
            it.clean(true)
            reportInstanceStat("detachUnusedEngine")
        }
    }

    @UiThread
    @Synchronized
    fun enterKrnPage(instance: KrnReactInstance) {
        if (PatchProxy.applyVoidOneRefs(instance, this, KrnReactInstanceManager::class.java, "8")) {
            return
        }
        // Raises the use count that exitKrnPage later lowers; the two calls must stay paired for
        // inUseCount to reach zero.
        instance.increase()
        log(instance.jsFramework, "enter krn page: $instance")
    }

    /**
     * Removes the debugger agent for an instance only when an id is given and the V8 inspector is
     * enabled in debug storage.
     */
    private fun removeDevtoolsAgentIfEnabled(instanceId: String?) {
        if (PatchProxy.applyVoidOneRefs(instanceId, this, KrnReactInstanceManager::class.java, "10")) {
            return
        }
        KrnLog.i("KdsDevtools: removeDevtoolsAgentIfEnabled: $instanceId")
        if (instanceId == null) {
            return
        }

        if (!KrnDebugStorage.get().isV8InspectorEnabled) {
            return
        }

        // Both calls go through reflection by class and method name, so nothing happens when
        // getInstance yields null.
        val devtoolsManager = JavaCalls.callStaticMethod<Any>("com.kuaishou.krn.debug.devtools.KdsDevtoolsManager", "getInstance")
        if (devtoolsManager != null) {
            JavaCalls.callMethod<Any>(devtoolsManager, "removeAgent", instanceId)
        }
    }

    @UiThread
    @Synchronized
    fun exitKrnPage(instance: KrnReactInstance, dirty: Boolean) {
        if (PatchProxy.applyVoidObjectBoolean(KrnReactInstanceManager::class.java, "9", this, instance, dirty)) {
            return
        }
        // Lowers the use count first, so the check below sees the count after this page has left.
        instance.decrease()

        // The agent is removed only once no page still uses the instance.
        if (instance.inUseCount <= 0) {
            removeDevtoolsAgentIfEnabled(instance.id)
        }

        log(instance.jsFramework, "exit krn page: $instance")
        // The flag given to clean is inverted from dirty unless dirty is true, in which case the
        // bundle version decides. For example, dirty false gives clean(true); dirty true with
        // installed 12 and instance 11 gives clean(true); dirty true with equal versions gives
        // clean(false).
        var newDirty = !dirty
        if (dirty) {
            newDirty = isBundleUpdated(instance)
        }
        mCacheManagerMap[instance.jsFramework]?.let {
            it.clean(newDirty)
        }
        reportInstanceStat("exitKrnPage")
    }

    @UiThread
    @Synchronized
    fun getReactInstance(reactInstanceParams: ReactInstanceParams, track: LoadingStateTrack, isHitKrnPageLoadMonitorSample: Boolean): KrnReactInstance {
        val result = PatchProxy.applyObjectObjectBoolean(KrnReactInstanceManager::class.java, "4", this, reactInstanceParams, track, isHitKrnPageLoadMonitorSample)
        if (result != PatchProxyResult::class.java) {
            return result as KrnReactInstance
        }
        track.setGetReactInstanceStart()
        // Throws when no cache manager exists for the requested framework.
        val instanceCacheManager: KrnInstanceCacheManager = mCacheManagerMap[reactInstanceParams.jsFramework]!!
        var candidate: KrnReactInstance? = null
        // A cached candidate is looked up only when the caller asks for a preloaded engine;
        // otherwise a new instance is always created.
        if (reactInstanceParams.isUsedPreloadEngine) {
            // if used preload engine
            candidate = instanceCacheManager.getCandidate(reactInstanceParams)
        }
        track.setBridgeInitState(System.currentTimeMillis())
        if (candidate != null) {
            // On a cache hit, a per-bundle code cache config, when present, replaces the
            // instance's meta disk cache so it writes to that bundle's path and size limit.
            if (enableBusinessPreloadCodeCache) {
                val config = KrnCodeCachePathManager.getInstance().getBundleCodeCacheConfig(reactInstanceParams.bundleId)
                if (config != null) {
                    val metaDiskCache = MetaDiskCache.create(null, config.metaDiskCachePath, track, config.maxCacheSize)
                    candidate.catalystInstance?.setMetaDiskCache(metaDiskCache)
                    track.setIsUseBussCodeCacheConfig(true)
                }
            }
            track.setIsReactInstanceFromCache(1)
            // When the hit leaves no core instance ready, a preload is posted to the UI thread at
            // once with tag 5; this is independent of the delayed preload below, and both may run.
            if (enablePreloadImmediatelyOpt && instanceCacheManager.coreInstanceCount == 0) {
                Utils.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (PatchProxy.applyVoid(this, javaClass, "1")) {
                            return
                        }
                        tryAyncPreload(5)
                    }
                })
                KrnLog.i("[perfOpt] readyInstanceCount.size <= 0, then tryAyncPreload-Async.execute")
            }
            // A second preload with tag 2 is posted after the configured delay, refilling the pool
            // after a cached instance was consumed.
            if (enablePreloadOpt) {
                val delayTimeMs = kdsPreloadDelayTimeMs
                KrnLog.i("[perfOpt] tryAyncPreload-Async.execute, delayTime is $delayTimeMs")
                Utils.runOnUiThreadDelay(object : Runnable {
                    override fun run() {
                        if (PatchProxy.applyVoid(this, javaClass, "1")) {
                            return
                        }
                        tryAyncPreload(2)
                    }
                }, delayTimeMs.toLong())
            }
        } else {
            track.setIsReactInstanceFromCache(0)
            // The count of existing instances is recorded on a miss only after the engine preload
            // has finished.
            if (KrnEngineLaunchReporter.isPreloadFinish()) {
                track.setCurrentCoreInstanceUsedCount(instanceCacheManager.allInstances.size)
            }
            // Lazy view managers are requested for normal business bundles, or for every load when
            // the experiment forces them.
            candidate = instanceCacheManager.createInstance(reactInstanceParams.instanceId, reactInstanceParams.bundleId, reactInstanceParams.executorConfig ?: JsExecutorConfig(), track, track.loadType === LoadingStateTrack.LoadType.NORMAL_BUSINESS_BUNDLE || enableForcelazyViewManager, isHitKrnPageLoadMonitorSample)
            candidate?.instanceType = reactInstanceParams.instanceType
        }
        candidate?.catalystInstance?.setReportLoadMonitor(isHitKrnPageLoadMonitorSample)
        // The assertion throws if createInstance returned null.
        track.setUniqueId(candidate!!.reactInstanceManager.uniqueId)
        track.setIsLazyViewManagersEnabled(candidate.reactInstanceManager.isLazyViewManagersEnabled)
        // The track is hooked to React markers and to the disk cache, so it keeps receiving load
        // events after this method returns.
        ReactMarker.addDirectionalMarkerListener(track)
        candidate.reactInstanceManager.metaDiskCache?.setListener(track)
        reportInstanceStat("getReactInstance")
        return candidate
    }

    @Synchronized
    fun getReactInstances(jsFramework: JsFramework): List<KrnReactInstance> {
        val result = PatchProxy.applyOneRefs(jsFramework, this, KrnReactInstanceManager::class.java, "3")
        if (result != PatchProxyResult::class.java) {
            return result as List<KrnReactInstance>
        }
        // An unknown framework yields an empty list rather than null.
        var instances = mCacheManagerMap[jsFramework]?.let {
            it.allInstances
        } ?: listOf<KrnReactInstance>()
        return instances
    }

    @Synchronized
    fun preload(timestamp: Long?) {
        if (PatchProxy.applyVoidOneRefs(timestamp, this, KrnReactInstanceManager::class.java, "6")) {
            return
        }
        // Preloads each registered framework in turn with the same timestamp.
        mCacheManagerMap.keys.forEach {
            preload(timestamp, it)
        }
    }

    @Synchronized
    fun preload(timestamp: Long?, jsFramework: JsFramework) {
        if (PatchProxy.applyVoidTwoRefs(timestamp, jsFramework, this, KrnReactInstanceManager::class.java, "7")) {
            return
        }
        // Preloading is skipped in RN develop mode and when the JS runtime preload switch in debug
        // storage is off.
        if (KrnManager.get().isRnDevelopMode()) {
            return
        }
        if (!KrnDebugStorage.get().isPreloadJsRuntimeEnabled) {
            return
        }
        mCacheManagerMap[jsFramework]?.let {
            it.prepareInstance(timestamp)
        }
        reportInstanceStat("preload $jsFramework")
    }

    @Synchronized
    fun tryAyncPreload(tag: Long) {
        if (PatchProxy.applyVoidLong(KrnReactInstanceManager::class.java, "5", this, tag)) {
            return
        }
        // The start time is taken before queuing, so the reported interval includes the wait for
        // the async executor.
        val beginTime = System.currentTimeMillis()
        Async.execute(object : Runnable {
            override fun run() {
                if (PatchProxy.applyVoid(this, javaClass, "1")) {
                    return
                }
                KrnLog.i("[perfOpt]tryAyncPreload-Async.execute")
                // Adds 100 to the tag, for example 5 becomes 105 and 2 becomes 102, marking the
                // async stage in the report.
                KrnEngineLaunchReporter.reportDelayPreloadInterval(tag + ASYNC_EXECUTE_TAG_INCREMENT, beginTime)
                // Runs on the async thread and takes this object's lock, so it waits for any
                // synchronized call in progress.
                preload(beginTime)
            }
        })
    }

    @Synchronized
    fun removeInstance(instance: KrnReactInstance) {
        if (PatchProxy.applyVoidOneRefs(instance, this, KrnReactInstanceManager::class.java, "12")) {
            return
        }
        log(instance.jsFramework, "try destroyedInstance, KrnReactInstance=" + instance)
        // Delegates to the instance's own framework cache manager; no report is logged here.
        mCacheManagerMap[instance.jsFramework]?.let {
            it.removeInstance(instance)
        }
    }

    /**
     * Removes by key after a catalyst is destroyed, where the key is compared with the hash code
     * of each instance's React instance manager.
     */
    @Synchronized
    fun removeInstance(instanceKey: Int) {
        if (PatchProxy.applyVoidInt(KrnReactInstanceManager::class.java, "13", this, instanceKey)) {
            return
        }
        mCacheManagerMap.forEach {
            log(it.key, "try to clean when catalyst is destroyed, instanceKey=$instanceKey")
            removeInstance(it.value, instanceKey)
        }
    }

    private fun removeInstance(manager: KrnInstanceCacheManager, instanceKey: Int) {
        if (PatchProxy.applyVoidObjectInt(KrnReactInstanceManager::class.java, "14", this, manager, instanceKey)) {
            return
        }
        // Only the first instance whose manager hash matches is removed, and a report is logged
        // only when one was found.
        manager.allInstances.firstOrNull { instance ->
            instance.reactInstanceManager.hashCode() == instanceKey
        }?.let {
            manager.removeInstance(it)
            reportInstanceStat("destroyCatalyst")
        }
    }

    companion object {
        /**
         * Added to a tryAyncPreload tag before it is reported as the delayed preload interval.
         */
        const val ASYNC_EXECUTE_TAG_INCREMENT = 100
        const val ADD_IDLE_HANDLER_TAG_INCREMENT = 200
    }
}
