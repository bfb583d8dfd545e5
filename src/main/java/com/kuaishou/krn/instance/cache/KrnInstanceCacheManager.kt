/*
 * Keeps a cache of React Native runtime instances for one JsFramework and decides which cached
 * instance a new page may reuse. getCandidate tries three sources in turn: a shared engine (same
 * instance id, highest state, then highest version), a preloaded instance whose version equals the
 * cached bundle's, and finally the "core" instance in the highest state. prepareInstance
 * pre-creates "core" instances, starting with V8_LITE while the V8 library is not ready and
 * following with V8_JIT. removeV8LiteInstanceIfNecessary drops the lite ones once a V8 core is
 * ready, and clean evicts inactive instances and the oldest unused ones. Mutating methods
 * synchronize on the manager, and the backing list is copy-on-write so readers outside the lock
 * never see a half-applied change.
 */
package com.kuaishou.krn.instance.cache

import androidx.annotation.UiThread

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.JavaScriptExecutor
import com.facebook.react.bridge.ReactContext
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.bundle.v2.KrnKop
import com.kuaishou.krn.bundle.v2.toBundleMeta
import com.kuaishou.krn.debug.DebugBundleConfig
import com.kuaishou.krn.experiment.isRuntimeSharedForAllInstance
import com.kuaishou.krn.experiment.krnRemoveV8LiteDelayNum
import com.kuaishou.krn.experiment.maxSharedRuntimeNum
import com.kuaishou.krn.experiment.needBlockBeforePrepareV8
import com.kuaishou.krn.experiment.reusePreloadInstance
import com.kuaishou.krn.experiment.sharedRuntimeBundleGroups
import com.facebook.react.devsupport.DevInternalSettings
import com.kuaishou.krn.instance.BaseJsExecutorType
import com.kuaishou.krn.instance.JsExecutorConfig
import com.kuaishou.krn.instance.JsFramework
import com.kuaishou.krn.instance.KrnReactInstance
import com.kuaishou.krn.instance.KrnReactInstanceLog
import com.kuaishou.krn.instance.KrnReactInstanceState
import com.kuaishou.krn.instance.KrnShareEngineUtils
import com.kuaishou.krn.instance.createDefaultReactInstance
import com.kuaishou.krn.instance.destroy
import com.kuaishou.krn.instance.isInactive
import com.kuaishou.krn.instance.isUnused
import com.kuaishou.krn.instance.manager.ReactInstanceParams
import com.kuaishou.krn.library.KdsLibraryLoader
import com.kuaishou.krn.logcat.KrnLog
import com.kuaishou.krn.model.BundleMeta
import com.kuaishou.krn.model.LoadingStateTrack
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.kop.Kop
import com.velbeno.utility.Utils

import java.util.HashSet
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * mMaxReadyInstanceCount caps how many "core" instances prepareInstance will create.
 * mMaxUnusedDirtyInstanceCount is how many unused instances clean keeps before trimming the
 * oldest.
 */
class KrnInstanceCacheManager(
        internal val mMaxReadyInstanceCount: Int,
        private val mMaxUnusedDirtyInstanceCount: Int,
        internal val mJsFramework: JsFramework
) {

  /**
   * Instances enter only through addInstance and leave only through removeInstance. Lookups match
   * on id, which is rewritten when an instance is handed out, so membership and id together define
   * what can be reused.
   */
  private val mCachedInstances = CopyOnWriteArrayList<KrnReactInstance>()

  /**
   * Holds runtime group ids in the order they were handed out. findGroupId pops from the head, so
   * the head is the least recently assigned id, and appends to the tail.
   */
  private val mLRUGroupId = LinkedList<Int>()

  // The live list, not a copy. Its iterators see a snapshot taken when iteration starts.
  val allInstances: List<KrnReactInstance>
    @Synchronized get() = mCachedInstances

  @Synchronized
  fun getCandidate(params: ReactInstanceParams): KrnReactInstance? {
    log("getCandidate: $params")
    // Reuse is switched off entirely while debug release bundles are enabled. The bundle meta
    // comes from the Kop cache and may be null, which each mode below handles differently.
    var candidate = if (!KrnDebugStorage.get().isDebugReleaseBundleEnabled) {
      val bundleMeta = Kop.getCacheBundle(KrnKop.jsFrameworkToBizType(params.jsFramework), params.bundleId)?.toBundleMeta()
      val shareEngineCandidate = handleShareEngineMode(params, bundleMeta)
      shareEngineCandidate ?: handleNormalEngineMode(params, bundleMeta)
    } else {
      null
    }
    // Renaming matters: a reused "core" instance no longer counts in coreInstanceCount, so a later
    // prepareInstance can build a replacement. Clearing isPreloaded stops findPreloadInstance from
    // returning the same instance twice.
    if (candidate != null) {
      // 1. modify instance id
	  candidate.id = params.instanceId
      //2.重置预加载标记
      candidate.isPreloaded = false
    }
    return candidate
  }

  /**
   * 如果复用的是预拉起的容器，则需要返回的基础版本需要与当前加载的一致
   */
  private fun handleNormalEngineMode(
          params: ReactInstanceParams,
          currentBundleMeta: BundleMeta?
  ): KrnReactInstance? {
    // 1. 优先使用预加载容器
    val preload = findPreloadInstance(params, currentBundleMeta)
    if (preload != null) {
      log("found the preloaded react instance: " + params.instanceId + ", " + preload)
      return preload
    }
    // 2. 再匹配首屏core容器
    val coreInstance = findCoreInstanceByState() ?: return null
    // 增加业务包预加载容器，只能复用ready的
    return if (params.instanceType == KrnReactInstance.InstanceType.PRELOAD_BUSINESS
            && coreInstance.state != KrnReactInstanceState.READY) {
      null
    } else {
      log("found the ready react instance: $coreInstance")
      //先从缓存的容器中查找基础包, 找到就设置到core容器
      val newBundleMeta = getBundleCacheFromStack(params.instanceId, params.enableBundleCache)
      if (newBundleMeta != null) {
        coreInstance.bundleMeta = newBundleMeta
      }
      coreInstance
    }
  }

  private fun findPreloadInstance(
          params: ReactInstanceParams,
          currentBundleMeta: BundleMeta?
  ): KrnReactInstance? {
    if (!reusePreloadInstance) {
      log("preload is disabled")
      return null
    }
    // find preload instances
    val preloadBundleInstance = mCachedInstances.firstOrNull {
      it.isPreloaded
              && it.id == params.bundleId
              && (!KrnInternalManager.krnConfig.enableKdsPriorityUseV8
              || it.instanceType != KrnReactInstance.InstanceType.CODE_CACHE)
    }

    if (preloadBundleInstance == null || preloadBundleInstance.bundleMeta == null) {
      log("preload bundle is null")
      return null
    }
    // The non-null assertion holds because the null case returned just above.
    val preloadBundleMeta = preloadBundleInstance.bundleMeta!!
    if (!checkMinBundleVersion(params, preloadBundleMeta)) {
      log("check min bundle version failed, $preloadBundleMeta")
      return null
    }
    val preBundleVersionCode = preloadBundleMeta.versionCode
    // Both checks must pass. For example, with minBundleVersion 100 and a preloaded version of
    // 120, a cached version of 120 reuses the instance, while 121, or no cached meta at all,
    // returns null.
    if (currentBundleMeta == null
            || preBundleVersionCode != currentBundleMeta.versionCode) {
      log("versionCode is different, preload:$preBundleVersionCode, current:$currentBundleMeta")
      return null
    }
    // override instance id in preload instance info.
    preloadBundleInstance.id = params.instanceId
    return preloadBundleInstance
  }

  /**
   * 共享引擎能力
   * 找到 id 相同且不是 ERROR 状态的容器实例
   */
  private fun handleShareEngineMode(
          params: ReactInstanceParams,
          currentBundleMeta: BundleMeta?
  ): KrnReactInstance? {
    if (!KrnShareEngineUtils.isShareEngineEnabled(params, currentBundleMeta)) {
      return null
    }
    log("try to share engine")
    // find ready instance with current bundle version code
    val instance = findAvailableInstanceByVersionAndState(params.instanceId)
    // Instances flagged for delayed destruction are never shared, even when they are otherwise the
    // best match.
    if (instance == null || instance.delayedDestroyFlag) {
      return null
    }
    // check bundle version match
    if (!params.enableBundleCache && !checkBundleVersion(currentBundleMeta, instance)) {
      log("check bundle version failed, current:" + currentBundleMeta?.versionCode
              + ", " + "instance:" + instance.bundleMeta?.versionCode)
      return null
    }
    log("found the share engine instance: $instance")
    return instance
  }

  @Synchronized
  private fun prepareCoreInstanceWithExecutorType(
    timestamp: Long?, executorConfig: JsExecutorConfig, v8LibraryNotReady: Boolean
  ) {
    // A loading track exists only when a timestamp is given, so every later use of it is
    // null-safe.
    val loadingStateTrack = timestamp?.let {
      LoadingStateTrack(LoadingStateTrack.LoadType.PRE_BASIC_BUNDLE).apply {
        setKrnEntryState(timestamp)
        setBundleId(mJsFramework.bundleId)
      }
    }
    // Core instances use "core" as both instance id and bundle id. That is how the core-instance
    // lookups and counts recognise them until getCandidate renames one.
    val instance = createInstance(
      "core", "core", executorConfig, loadingStateTrack, isColdLaunch = false, isHitKrnPageLoadMonitorSample = false
    )
    instance.reactInstanceManager.addReactInstanceEventListener(PrepareCoreInstanceListener(this, instance))
    // This listener fires once the instance's React context is ready. It reports to KrnKop whether
    // a PRELOAD_CORE instance actually ended up on V8_LITE, which can differ from the requested
    // executor.
    if (v8LibraryNotReady) {
      instance.reactInstanceManager.addReactInstanceEventListener {
        log("initInstance > for check V8_LITE_RUNTIME info, jsExecutorType=${instance.jsExecutorType}")
        // 检查到当前使用v8 lite 启动首页了, 需要在这里设置默认使用preload指令的方式为fallback方式
        if (instance.instanceType == KrnReactInstance.InstanceType.PRELOAD_CORE) {
          val isV8LiteInit = instance.catalystInstance?.jsExecutor?.type == JavaScriptExecutor.Type.V8_LITE
          KrnKop.setFallbackNodeFetcher(isV8LiteInit)
          log("initInstance > for check V8_LITE_RUNTIME info, isV8LiteInit=$isV8LiteInit")
        }
      }
    }
    loadingStateTrack?.setIsOnAppLaunchFinishPreload(if (v8LibraryNotReady) 1 else 0)
  }

  /**
   * 如果已有准备好的 V8 core 容器实例, 那么移除其余准备好的 core 容器实例
   */
  @Synchronized
  internal fun removeV8LiteInstanceIfNecessary() {
    log("try to remove V8_Lite")
    val allReadyCoreInstances = mCachedInstances.filter {
      it.id == "core" && it.state == KrnReactInstanceState.READY
    }
    val v8Instances = mutableListOf<KrnReactInstance>()
    val v8LiteInstances = mutableListOf<KrnReactInstance>()
    allReadyCoreInstances.forEach {
      // An instance without a catalyst instance or executor type falls into the lite branch.
      when (it.catalystInstance?.jsExecutor?.type) {
        JavaScriptExecutor.Type.V8 -> {
          // 传统V8
          v8Instances.add(it)
        }
        JavaScriptExecutor.Type.NEW_V8 -> {
          // 高版本V8
          v8Instances.add(it)
        }
        else -> {
          // 极速版V8
          v8LiteInstances.add(it)
        }
      }
    }
    // Lite instances are removed only if at least one V8 or NEW_V8 core is READY. Their
    // destruction is delayed through removeInstance's isV8Lite path, while they leave the cache at
    // once.
    if (v8Instances.size >= 1) {
      log("try to remove V8_Lite and v8_jit count >= 1")
      v8LiteInstances.forEach {
        log("start removeV8Lite")
        removeInstance(it, true)
      }
    }
  }

  val coreInstanceCount: Int
    /**
     * Counts core instances in every state, ERROR included, so an errored core still uses up a
     * slot against mMaxReadyInstanceCount.
     */
    @Synchronized get() = mCachedInstances.count { it.id == "core" }

  internal val v8CoreInstanceCount: Int
    /**
     * Only the V8 type is counted here; NEW_V8 cores are not included, unlike in
     * removeV8LiteInstanceIfNecessary.
     */
    @Synchronized get() = mCachedInstances.count {
      it.id == "core"
      && it.catalystInstance?.jsExecutor?.type == JavaScriptExecutor.Type.V8
    }

  /**
   * 用于预先创建一个 core 实例
   */
  @Synchronized
  fun prepareInstance(timestamp: Long?) {
    log("try to prepare react instance")
    // 1. Core 内核个数已经达到用户指定的上限
    val currentInstanceCount = coreInstanceCount
    // The limit is checked once per call. For example, with a maximum of 1 and no core yet, a call
    // made while the library is not ready and without blocking creates both a V8_LITE and a V8_JIT
    // instance.
    if (currentInstanceCount >= mMaxReadyInstanceCount) {
      log("ready instance's count is $currentInstanceCount, not less than $mMaxReadyInstanceCount")
      return
    }

    // V8库是否还未准备好
    val v8LibraryNotReady = KrnInternalManager.krnConfig.v8LiteLibraryProvider.isEnabled()
            && !KrnInternalManager.krnConfig.v8LibraryProvider.isLibraryReady()


    // krn 初始化先给V8_LITE 再给JIT
    // step1
    if (v8LibraryNotReady) {
      // 走极速版
      log("v8Library is not Ready and start prepare V8_LITE")
      prepareCoreInstanceWithExecutorType(timestamp,
        JsExecutorConfig(BaseJsExecutorType.Type.V8_LITE, false), true)
      // 继续step2
      if (needBlockBeforePrepareV8) {
        log("needBlockBeforePrepareV8 is true and start prepare v8Library")
        try {
          // V8 库准备完成后再准备 V8_JIT 容器
          KdsLibraryLoader.prepare(LoadingStateTrack.LoadType.PRE_BASIC_BUNDLE)
              .subscribe({
                log("prepare v8Library end and start prepare V8_JIT")
                prepareCoreInstanceWithExecutorType(timestamp,
                  JsExecutorConfig(BaseJsExecutorType.Type.V8_JIT, false), true)
              }, {
                log("needBlockBeforePrepareV8 is true and prepare v8Library end")
              })
        } catch (e: Throwable) {
          log("needBlockBeforePrepareV8 is true and prepare v8Library failed")
        }
        return
      }
    }
    log("v8Library is Ready and start prepare V8_JIT")
    // 走JIT版
    prepareCoreInstanceWithExecutorType(timestamp,
      JsExecutorConfig(BaseJsExecutorType.Type.V8_JIT, false), v8LibraryNotReady)
  }

  @UiThread
  @Synchronized
  fun createInstance(instanceId: String, bundleId: String,
                     executorConfig: JsExecutorConfig,
                     track: LoadingStateTrack? = null,
                     isColdLaunch: Boolean = false,
                     isHitKrnPageLoadMonitorSample: Boolean): KrnReactInstance {
    log("create a new react instance for: $instanceId")

    // With a debug bundle and share engine forced, an existing READY or DIRTY instance with this
    // id is returned as is. No new listeners are attached and nothing is re-added.
    if (KrnInternalManager.isDebugBundle(bundleId, null)
      && (KrnDebugStorage.get().isForceShareEngineEnabled || KrnManager.get().krnConfig.defaultShareEngineConfig)) {
      // 开启复用
      val instance = mCachedInstances.firstOrNull({it.id == instanceId && (it.state == KrnReactInstanceState.READY || it.state == KrnReactInstanceState.DIRTY)});
      if (instance != null) {
        log("find a cache react instance for: $instanceId")
        return instance
      }
    }

    // findGroupId runs for every instance created here, so each creation advances the group-id
    // rotation.
    val instance = createDefaultReactInstance(mJsFramework, instanceId, bundleId, track = track,
      isColdLaunch = isColdLaunch, executorConfig = executorConfig, groupId = findGroupId(instanceId))
    instance.reactInstanceManager.addReactInstanceEventListener(
      CreateInstanceListener(instance, this, bundleId, isHitKrnPageLoadMonitorSample))
    instance.reactInstanceManager.addReactInstanceEventListener {
      log("createInstance > for check V8_LITE_RUNTIME info, for jsExecutorType=${instance.jsExecutorType}")
      val isV8LiteInit = instance.catalystInstance?.jsExecutor?.type == JavaScriptExecutor.Type.V8_LITE
      log("createInstance > for check V8_LITE_RUNTIME info, isV8LiteInit=$isV8LiteInit, bundleId=$bundleId, isHitKrnPageLoadMonitorSample=$isHitKrnPageLoadMonitorSample")
    }
    // In multi-bundle dev debugging, the first debug config whose bundleId matches points this
    // instance's packager at that host and port.
    if (KrnInternalManager.isDebugBundle(bundleId, null) && KrnDebugStorage.get().isMultiBundlesDevDebugEnabled) {
      var matchConfig: DebugBundleConfig? = null
      for (config in KrnDebugStorage.get().multiBundlesDevDebugBundles) {
        if (config.bundleId == bundleId) {
          matchConfig = config
          break
        }
      }
      if (matchConfig != null) {
        val devSupportManager = instance.reactInstanceManager.getDevSupportManager()
        (devSupportManager.devSettings as? DevInternalSettings)?.packagerConnectionSettings
          ?.debugServerHost = matchConfig.hostIp + ":" + matchConfig.hostPort
      }
    }

    // Registration happens last, after listeners are attached, so a cached instance always has its
    // lifecycle listeners.
    addInstance(instance)
    return instance
  }


  @UiThread
  @Synchronized
  fun createInstance(instanceId: String, bundleId: String, track: LoadingStateTrack? = null,
                     isColdLaunch: Boolean = false,
                     isHitKrnPageLoadMonitorSample: Boolean): KrnReactInstance {
    // Delegates with a default JsExecutorConfig.
    return createInstance(instanceId, bundleId, JsExecutorConfig(), track, isColdLaunch,
      isHitKrnPageLoadMonitorSample)
  }

  /**
   * 释放无用实例
   */
  @Synchronized
  fun clean(forceCleanUnused: Boolean) {
    // A set, so an instance found both as inactive and as one of the oldest unused is removed
    // once. With forceCleanUnused, every unused instance is already taken in step 1, so the
    // trimming step is skipped.
    val instances = HashSet<KrnReactInstance>()
    // 1. find inactive instances
    instances.addAll(findInactiveInstances(forceCleanUnused))

    // 2. find latest unused instances
    if (!forceCleanUnused) {
      instances.addAll(findLatestUnusedInstances())
    }

    // 3. remove all.
    instances.forEach { removeInstance(it) }
  }

  @Synchronized
  fun removeInstance(reactInstance: KrnReactInstance, isV8Lite: Boolean = false) {
    log("remove instance: $reactInstance")
    // 如果开启开关就显示容器被释放的toast
    showRemoveCacheInstanceToast(reactInstance)
    // Removal from the cache comes before destruction, so no lookup can hand out an instance that
    // is being torn down.
    mCachedInstances.remove(reactInstance)
    // 如果是v8Lite就延迟销毁，否则直接销毁
    if (isV8Lite) {
      // Lite instances are destroyed on the UI thread after krnRemoveV8LiteDelayNum; all others
      // are destroyed immediately on the calling thread.
      Utils.runOnUiThreadDelay(Runnable {
        destroy(reactInstance)
      }, krnRemoveV8LiteDelayNum)
    } else {
      destroy(reactInstance)
    }
  }


  private fun findGroupId(id: String): Int {
    // Group 0 is returned whenever runtime sharing is off, no bundle groups are configured, or the
    // maximum is 0.
    if (sharedRuntimeBundleGroups.isEmpty() || !isRuntimeSharedForAllInstance() || maxSharedRuntimeNum == 0) {
      return 0
    }
    var groupId: Int
    // Ids are fresh until maxSharedRuntimeNum are in use, then reused from the head. For example,
    // with a maximum of 2 and sNextGroupId at 2, successive calls yield 2, 3, 2, 3. The counter is
    // shared by all managers, while the queue belongs to this one.
    if (mLRUGroupId.size < maxSharedRuntimeNum) {
      groupId = sNextGroupId
      sNextGroupId += 1
    } else {
      groupId = mLRUGroupId.pop()
    }
    mLRUGroupId.offer(groupId)
    KrnLog.i("findGroupId $id $groupId")
    return groupId
  }

  //<editor-fold desc="Utils Methods" >

  @Synchronized
  private fun addInstance(instance: KrnReactInstance) {
    // The contains check keeps an instance from being listed twice.
    if (!mCachedInstances.contains(instance)) {
      mCachedInstances.add(instance)
      log("add react instance to cache: $instance")
    }
    // The flag is cleared after the first add and, being in the companion, stays cleared across
    // all managers.
    if (sIsFirstInstanceInWholeLife) {
      sIsFirstInstanceInWholeLife = false
    }
  }

  private fun checkBundleVersion(currentBundleMeta: BundleMeta?, shareInstance: KrnReactInstance): Boolean {
    // With no current meta, any instance is accepted; otherwise the version codes must be equal.
    if (currentBundleMeta == null) {
      return true
    }

    val shareBundleVersion = currentBundleMeta.versionCode
    return shareInstance.bundleMeta?.versionCode == shareBundleVersion
  }

  private fun getBundleCacheFromStack(instanceId: String, enableBundleCache: Boolean): BundleMeta? {
    if (!enableBundleCache) {
      log("bundle cache is disabled")
      return null
    }
    val instance = findFirstInstanceWithBundleMeta(instanceId)
    if (instance == null) {
      log("did not found instance in stack")
      return null
    }
    log("found bundle cache: " + instance.bundleMeta)
    return instance.bundleMeta
  }

  /**
   * 从缓存容器中找到第一个 id 相同且有 bundleMeta 的容器实例
   */
  private fun findFirstInstanceWithBundleMeta(instanceId: String): KrnReactInstance? {
    return mCachedInstances.firstOrNull { it.id == instanceId && it.bundleMeta != null }
  }

  /**
   * 找到 id 为 core 且不是 ERROR 状态中, 状态最大的容器实例
   */
  private fun findCoreInstanceByState(): KrnReactInstance? {
    val readyInstances = mCachedInstances
            .filter { it.id == "core" && it.state != KrnReactInstanceState.ERROR }
    if (readyInstances.isEmpty()) {
      return null
    }
    var tearget = readyInstances[0]
    var currentState = tearget.state
    // States are compared by order and the first highest wins. For example, with states [LOADING,
    // READY, READY] the first READY instance is returned.
    for (i in 1 until readyInstances.size) {
      val instance = readyInstances[i]
      val state = instance.state
      if (currentState < state) {
        currentState = state
        tearget = instance
      }
    }
    return tearget
  }

  /**
   * 校验预拉起的容器是否可用
   *  1. 预拉起的基础bundle的版本能够满足要求
   */
  private fun checkMinBundleVersion(params: ReactInstanceParams, preloadBundleMeta: BundleMeta?): Boolean {
    if (preloadBundleMeta == null) {
      return false
    }
    val needMinBundleVersion = params.minBundleVersion
    return preloadBundleMeta.versionCode >= needMinBundleVersion
  }

  /**
   * 找到 id 相同且不是 ERROR 状态的容器实例, 按状态和版本取最大的
   */
  private fun findAvailableInstanceByVersionAndState(instanceId: String): KrnReactInstance? {
    return mCachedInstances
            .filter { it.id == instanceId && it.state != KrnReactInstanceState.ERROR }
            .maxWithOrNull(compareBy({ it.state }, { it.bundleMeta?.versionCode }))
  }

  private fun findInactiveInstances(forceCleanUnused: Boolean): List<KrnReactInstance> {
    return mCachedInstances.filter {
      // Inactive instances always go; unused ones go here only on a forced clean.
      isInactive(it) || (forceCleanUnused && it.isUnused)
    }
  }

  private fun findLatestUnusedInstances(): List<KrnReactInstance> {
    // Nothing is trimmed while the whole cache fits within the unused limit.
    if (mCachedInstances.size <= mMaxUnusedDirtyInstanceCount) {
      return emptyList()
    }
    val unusedInstances = mutableListOf<KrnReactInstance>()
    mCachedInstances.forEach {
      if (it.isUnused) {
        unusedInstances.add(it)
      }
    }
    log("found ${unusedInstances.size} unused react instance. " +
            "(maxUnusedDirtyInstanceCount=$mMaxUnusedDirtyInstanceCount)")
    // Keeps the most recently used ones. For example, with a limit of 2 and 5 unused instances,
    // the 3 with the oldest lastUseTimestamp are returned.
    return if (unusedInstances.size <= mMaxUnusedDirtyInstanceCount) {
      emptyList()
    } else {
      unusedInstances
              .sortedBy { it.lastUseTimestamp }
              .take(unusedInstances.size - mMaxUnusedDirtyInstanceCount)
    }
  }

  private fun log(msg: String) {
    KrnReactInstanceLog.i(mJsFramework, msg)
  }

  /**
   * 如果调试开关开启，在移除缓存的容器时弹出toast
   */
  private fun showRemoveCacheInstanceToast(instance: KrnReactInstance) {
    // Posted to the UI thread because removeInstance can be called from other threads.
    if (KrnDebugStorage.get().isKrnEngineDestroyToastShow) Utils.runOnUiThread(ShowRemoveCacheInstanceToastRunnable(instance))
  }

  //</editor-fold>

  internal fun logReactQueueThread(reactInstanceManager: ReactInstanceManager, context: ReactContext) {
    // Logs from the JS and native-modules queue threads so that each thread's log lines can be
    // tied to this manager. The catalyst instance's hash code serves as the instance key.
    if (!context.hasCatalystInstance()) {
      return
    }
    val catalystInstance = context.getCatalystInstance()
    catalystInstance?.reactQueueConfiguration?.let {
      it.jsQueueThread?.runOnQueue(Runnable {
        log("jsQueueThread, reactInstance=$reactInstanceManager, instanceKey=${catalystInstance.hashCode()}")
      })
      it.nativeModulesQueueThread?.runOnQueue(Runnable {
        log("nativeModulesQueueThread, reactInstance=$reactInstanceManager, instanceKey=${catalystInstance.hashCode()}")
      })
    }
  }

  companion object {

    /**
     * Both fields are shared by every manager instance; group ids handed out start at this value.
     */
    var sNextGroupId = 2
    var sIsFirstInstanceInWholeLife = true

  }

}
