/*
 * Wraps one ReactInstanceManager with usage counters, timestamps, preload flags, bundle metadata
 * and a lifecycle state that only moves forward. The CatalystInstance is looked up again on each
 * access through the manager's current React context, and the instance key, memory trimming and
 * toString build on that lookup. As a ReactMarker listener it flags when the React core bundle has
 * finished running on its own instance, then unregisters. reactInstanceManager is lateinit and
 * must be assigned before those members or the marker callback run.
 */
package com.kuaishou.krn.instance

import com.facebook.react.uniqueId
import com.facebook.react.groupId
import android.os.SystemClock
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.kuaishou.krn.instance.log.KrnReactInstanceReport
import com.kuaishou.krn.library.getJsExecutorName
import com.kuaishou.krn.model.BundleMeta
import com.kuaishou.krn.model.LoadingStateTrack
import com.kwai.kop.model.KopBundle
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * Krn Engine is ReactInstanceManager + React业务包
 */
class KrnReactInstance(
  val jsFramework: JsFramework,
  id: String = ""
) : ReactMarker.DirectionalMarkerListener {

  // JS bundle 是否运行完成
  var isEngineRunJsBundleEnd: Boolean = false

  // 核心包的meta 信息
  var coreBundleInfo: KopBundle? = null

  // bundle 的 meta 信息
  var bundleMeta: BundleMeta? = null

  // engine 的初始化耗时
  var preloadTime = -1L

  // engine 初始化的结束时间
  var preloadEnd = -1L

  // engine 创建完成的时间戳
  var engineCreateEndTimestamp = -1L

  var preloadType: Int = -1

  // 当前运行的 bundleId
  var id: String = id
    set(value) {
      if (PatchProxy.applyVoidOneRefs(value, this, KrnReactInstance::class.java, "12")) {
        return
      }
      field = value
    }

  // 引擎的类型
  var instanceType = InstanceType.DEFAULT
    set(value) {
      if (PatchProxy.applyVoidOneRefs(value, this, KrnReactInstance::class.java, "1")) {
        return
      }
      field = value
    }

  // 延迟销毁标记
  var delayedDestroyFlag = false

  //Engine 的状态，只会向前推进
  var state = KrnReactInstanceState.IDLE
    set(value) {
      if (PatchProxy.applyVoidOneRefs(value, this, KrnReactInstance::class.java, "4")) {
        return
      }
      // A lower state is dropped without error: the field changes only when the new value
      // isAtLeast the current one, so setting the same state again is allowed.
      if (value.isAtLeast(field)) {
        field = value
      }
    }

  // engine 使用次数
  var useCount = 0

  // engine 正在使用的次数
  var inUseCount = 0

  // engine 上次使用时间戳
  var lastUseTimestamp = 0L

  // 核心包是否预加载完成
  var isPreloaded: Boolean = false
    set(value) {
      field = value
      // hasPreloaded latches: it turns true with the first true here and is not reset when
      // isPreloaded later goes back to false.
      if (value) {
        hasPreloaded = true
      }
    }

  // 核心包是否预加载过
  var hasPreloaded: Boolean = false

  // 加载过程的信息采集
  var track: LoadingStateTrack? = null

  // 是否预加载 rn 页面
  var isPreRequire = false

  var preloadSceneType: String? = null

  //Engine Instance对象
  lateinit var reactInstanceManager: ReactInstanceManager

  /**
   * useCount counts every acquisition over the instance's life, while inUseCount tracks current
   * holders and is lowered by decrease, which never takes it below zero.
   */
  fun increase() {
    inUseCount++
    useCount++
  }

  fun decrease() {
    if (inUseCount > 0) {
      inUseCount--
    }
  }

  override fun directionalLogMarker(markerName: ReactMarkerConstants?, tag: String?, instanceKey: Int) {

    if (!PatchProxy.applyVoidObjectObjectInt(KrnReactInstance::class.java, "6", this, markerName, tag, instanceKey)) {
      // Only RUN_JS_BUNDLE_END for this manager's uniqueId counts, and only when its tag names the
      // React core bundle; the listener then removes itself, so bundles run later on the same
      // instance are ignored.
      if (markerName == ReactMarkerConstants.RUN_JS_BUNDLE_END && instanceKey == reactInstanceManager.uniqueId) {
        if (tag!!.contains(JsFramework.REACT.bundleId)) {
          isEngineRunJsBundleEnd = true
          ReactMarker.removeDirectionalMarkerListener(this)
        }
      }
    }

  }

  val catalystInstance: CatalystInstance?
    get() {

    val patchProxy = PatchProxy.apply(this, KrnReactInstance::class.java, "9")
    if (patchProxy != PatchProxyResult::class.java) {
      return patchProxy as CatalystInstance?
    }

    // Null when no React context exists yet or it has no catalyst instance, so callers must handle
    // an engine that is not running.
    val reactContext = reactInstanceManager.getCurrentReactContext()
    return if (reactContext == null || !reactContext.hasCatalystInstance()) null else reactContext.getCatalystInstance()

  }

  /** The name of the engine the instance runs (V8_JIT, V8_LITE, UNKNOWN before it runs). */
  val jsExecutorType: String
    get() = getJsExecutorName(catalystInstance?.jsExecutor?.type)

  fun getCatalystInstanceKey() : Int? {

    val patchProxy = PatchProxy.apply(this, KrnReactInstance::class.java, "11")
    if (patchProxy != PatchProxyResult::class.java) {
      return patchProxy as Int?
    }
    // The catalyst instance's hashCode serves as the instance key, the same value toString prints;
    // null until a catalyst instance exists.
    return catalystInstance?.hashCode();
  }

  fun onEngineReady() {

    if (PatchProxy.applyVoid(this, KrnReactInstance::class.java, "7")) {
      return
    }
    // Only the first call records the time, with -1 meaning not yet ready; this is wall-clock
    // time, unlike the elapsedRealtime kept by updateLastUse.
    if (engineCreateEndTimestamp == -1L) {
      engineCreateEndTimestamp = System.currentTimeMillis()
    }

  }

  override fun toString(): String {
    val patchProxy = PatchProxy.apply(this, KrnReactInstance::class.java, "5")
    if (patchProxy != PatchProxyResult::class.java) {
      return patchProxy as String
    }
    return ("[jsFramework=" + this.jsFramework + ", state=" + this.state + ", inUseCount=" + this.inUseCount + ", "
        + "bundleId=" + id + ", groupId=" + reactInstanceManager.groupId + ", "
        + "reactInstance=" + reactInstanceManager + ", instanceKey=" + catalystInstance?.hashCode() + ']')
  }

  fun trimMemory(levelTrim: Int) {

    if (PatchProxy.applyVoidInt(KrnReactInstance::class.java, "10", this, levelTrim)) {
      return
    }

    // Does nothing when no catalyst instance exists.
    catalystInstance?.handleMemoryPressure(levelTrim)
  }

  fun updateLastUse() {

    if (PatchProxy.applyVoid(this, KrnReactInstance::class.java, "8")) {
      return
    }
    // lastUseTimestamp is still 0 only before the first use, so the preload usage report goes out
    // on the first use of an instance that has a preloadSceneType and is skipped afterwards.
    if (lastUseTimestamp == 0L && this.preloadSceneType != null) {
      KrnReactInstanceReport.logPreloadInstanceUsage(this);
    }
    lastUseTimestamp = SystemClock.elapsedRealtime()


  }

  enum class InstanceType {
    DEFAULT,
    PRELOAD_CORE,
    CODE_CACHE,
    PRELOAD_BUSINESS,
    SNAPSHOT;
  }

}
