/*
 * Provides a fixed, inert implementation of KdsDebugPreference as a singleton object. Each getter
 * returns a constant, and each setter or enable method ignores its argument. KrnDebugStorage.get
 * hands out this object when KrnManager reports release mode, and also when the reflective call
 * for the debug implementation throws, so callers always receive usable values without any backing
 * storage. Because every write is dropped, reading a property right after setting or enabling it
 * yields the same constant as before. Most flags read false; the few that read true cannot be
 * switched off through this object.
 */
package com.kuaishou.krn.storage

import com.kuaishou.krn.debug.DebugBundleConfig
import com.kuaishou.krn.env.KrnDevEnv
import com.kuaishou.krn.jsexecutor.JsExecutorType
import com.kuaishou.krn.nsr.KrnForceNsrType
import com.kuaishou.krn.nsr.KrnNsrState
import com.kuaishou.krn.nsr.KrnNsrType

/**
 * A Kotlin object, so all callers share the one instance; no member writes any field, so no call
 * here changes what another caller later reads.
 */
object DefaultKdsDebugPreference : KdsDebugPreference {
  /**
   * The custom getter returns the empty string on every read and the setter has an empty body, so
   * an assigned bundle id is discarded.
   */
  override var debugReleaseBundleId: String
    get() = ""
    set(bundleId) {}
  /**
   * The three string getters return an empty string unconditionally, and the matching
   * setDebugComponentName, setDebugBundleId and setDebugServer accept null or any value and store
   * nothing.
   */
  override fun getDebugComponentName(): String = ""
  override fun getDebugBundleId(): String = ""
  override fun getDebugServer(): String = ""
  override fun setDebugServer(server: String?) {
  }

  /**
   * Reads give -1 whatever version was assigned: after debugReleaseBundleVersion = 5, the next
   * read still returns -1.
   */
  override var debugReleaseBundleVersion: Int
    get() = -1
    set(version) {}
  /**
   * The three NSR-related properties are pinned to their ON_LINE constants, and assigning any
   * other entry leaves the getter unchanged.
   */
  override var krnDevForceNsrType: KrnForceNsrType
    get() = KrnForceNsrType.ON_LINE
    set(type) {}

  override var krnDevNsrType: KrnNsrType
    get() = KrnNsrType.ON_LINE
    set(type) {}

  override var nsrBeforeEngineInit: KrnNsrState
    get() = KrnNsrState.ON_LINE
    set(state) {}

  override fun setDebugComponentName(componentName: String?) {
  }

  override fun setDebugBundleId(bundleId: String?) {
  }

  /**
   * Always reports JsExecutorType.UNKNOWN, so code that picks an executor from this value gets
   * that entry rather than a stored choice.
   */
  override var jsExecutorType: JsExecutorType
    get() = JsExecutorType.UNKNOWN
    set(jsExecutorType) {}
  /**
   * Fixed to KrnDevEnv.online; a switch of environment is dropped.
   */
  override var devEnv: KrnDevEnv
    get() = KrnDevEnv.online
    set(env) {}
  /**
   * Whether a flag is initialized into a backing field like this one or uses a custom getter like
   * isLoadErrorTipEnabled, the caller sees the same constant on every read.
   */
  override val isDebugReleaseBundleEnabled: Boolean = false
  override val isDebugWatermarkEnabled: Boolean = false
  override fun enableDebugWatermark(enabled: Boolean) {

  }

  override fun enableDebugReleaseBundle(enabled: Boolean) {
  }

  override val isBreakOnStartEnabled: Boolean = false
  override fun enableBreakOnStart(enabled: Boolean) {
  }

  override val isKrnFaradayDataRecordEnabled: Boolean = false
  override fun enableKrnFaradayDataRecord(enabled: Boolean) {

  }

  override fun enableKlinkProxy(enabled: Boolean) {
  }

  /**
   * Reads true while enableKlinkProxy ignores its argument, so enableKlinkProxy(false) cannot turn
   * this flag off here.
   */
  override val isKlinkProxyEnabled: Boolean = true

  override val isLoadErrorTipEnabled: Boolean
    get() = false

  override fun enableLoadErrorTip(enabled: Boolean) {

  }

  /**
   * True, unlike most flags in this object; enableLogSample(false) below has no effect on it.
   */
  override val isLogSampleEnabled: Boolean
    get() = true

  override fun enableLogSample(enabled: Boolean) {

  }

  /**
   * Empty string on every read; setDevtoolsRemoteIp drops the ip, so nothing set there is ever
   * returned.
   */
  override fun getDevtoolsRemoteIp(): String  = ""

  override fun setDevtoolsRemoteIp(ip: String?) {
  }

  override val isDevtoolsMemoryProfileOnStartEnabled: Boolean = false
  override fun enableDevtoolsMemoryProfileOnStart(enabled: Boolean) {
  }

  /**
   * Reads 0 whatever count is assigned.
   */
  override var reqPreRequestCount: Int
    get() = 0
    set(count) {}
  /**
   * True; enableSnapshot below cannot change it.
   */
  override val isSnapshotEnabled: Boolean
    get() = true

  override fun enableSnapshot(enabled: Boolean) {
  }

  override val isCorePerformanceTraceEnabled: Boolean = false
  override fun enableCorePerformanceTrace(enabled: Boolean) {
  }

  override val isCorePerformanceLoggerEnabled: Boolean = false
  override fun enableCorePerformanceLogger(enabled: Boolean) {
  }

  override val isV8InspectorEnabled: Boolean = false
  override fun enableV8Inspector(enabled: Boolean) {
  }

  override val isLazyViewManagerDetectEnabledInDev: Boolean = false
  override fun enableLazyViewManagerDetectInDev(enabled: Boolean) {

  }

  override val isForceLazyViewManagerInDevEnabled: Boolean = false
  override fun enableForceLazyViewManagerInDev(enabled: Boolean) {

  }

  override val isEnableRNTrace: Boolean = false
  override fun enableRNTrace(enabled: Boolean) {

  }

  override val isDailyTestMode: Boolean = false
  override fun  enableDailyTestMode(enabled: Boolean) {

  }

  override val isNsrMatchBlockEnabled: Boolean = false
  override fun enableNsrMatchBlock(enabled: Boolean) {

  }

  override val isKrnFmpDebugPanelEnabled: Boolean = false
  override fun enableKrnFmpDebugPanel(enabled: Boolean) {

  }

  override val isForceLowVersionCompatTipEnabled: Boolean = false
  override fun enableForceLowVersionCompatTip(enabled: Boolean) {

  }

  override val isForceShareEngineEnabled: Boolean = false
  override fun enableForceShareEngine(enabled: Boolean) {

  }

  override val isShowFmpToastEnabled: Boolean = false
  override fun enableShowFmpToastEnabled(enabled: Boolean) {

  }

  override val isLogMemoryInDevelopMode: Boolean = false
  override fun enableLogMemoryInDevelopMode(enabled: Boolean) {
  }

  override val isLogExceptionUploadInDevelopMode: Boolean = false
  override fun enableLogExceptionUploadInDevelopMode(enabled: Boolean) {
  }

  override val isBundleNativeCrashMockEnabled: Boolean = false
  override fun enableBundleNativeCrashMock(enabled: Boolean) {
  }

  override val isBundleJavaCrashMockEnabled: Boolean = false
  override fun enableBundleJavaCrashMock(enabled: Boolean) {
  }

  override val isBundleLoadFailMockEnabled: Boolean = false
  override fun enableBundleLoadFailMock(enabled: Boolean) {
  }

  override val isBundleOOMMockEnabled: Boolean = false
  override fun enableBundleOOMMock(enabled: Boolean) {
  }

  override val isBundleAnrMockEnabled: Boolean = false
  override fun enableBundleAnrMock(enabled: Boolean) {
  }

  override val isKrnJSTraceEnabled: Boolean = false

  override fun enableKrnJSTrace(enabled: Boolean) {

  }

  /**
   * emptyList() yields an empty read-only list on each read, and an assigned list of
   * DebugBundleConfig is discarded, consistent with isMultiBundlesDevDebugEnabled reading false.
   */
  override var multiBundlesDevDebugBundles: List<DebugBundleConfig>
    get() = emptyList()
    set(configList) {}

  override val isMultiBundlesDevDebugEnabled: Boolean = false
  override fun enableMultiBundlesDevDebug(enabled: Boolean) {
  }

  override val isDebugBridgeRecordEnabled: Boolean = false
  override fun enableDebugBridgeRecord(enabled: Boolean) {
  }

  override val isDebugCpuProfilerEnabled: Boolean = false
  override fun enableDebugCpuProfiler(enabled: Boolean) {
  }

  override val isDebugSmoothnessProfilerEnabled: Boolean = false
  override fun enableDebugSmoothnessProfiler(enabled: Boolean) {
  }

  override val isKrnProfileEnabled: Boolean = false
  override fun enableKrnProfile(enabled: Boolean) {
  }

  override val isVConsoleEnabled: Boolean = false
  override fun enableVConsole(enabled: Boolean) {
  }

  override val isKeepScreenOnEnabled: Boolean = false
  override fun enableKeepScreenOn(enabled: Boolean) {
  }

  override val isKrnTurboModuleEnabled: Boolean = false
  override fun enableKrnTurboModule(enabled: Boolean) {
  }

  /**
   * One of the flags that reads true, together with the leak detector and prerequest flags below;
   * their enable methods are no-ops like the rest.
   */
  override val isPreloadJsRuntimeEnabled: Boolean = true
  override fun enablePreloadJsRuntime(enabled: Boolean) {
  }

  override val isKrnEngineDestroyToastShow: Boolean = false
  override fun enableKrnShowEngineDestroyToast(enabled: Boolean) {
  }

  override val isKrnLeakDetectorEnabled: Boolean = true
  override fun enableKrnLeakDetector(enabled: Boolean) {
  }

  override val isKrnLeakToastEnabled: Boolean = false
  override fun enableKrnLeakToast(enabled: Boolean) {
  }

  override val isDevModeEnabled: Boolean = false
  override fun enableDevMode(enabled: Boolean) {
  }

  override val isKrnMemoryProfilePanelEnabled: Boolean = false
  override fun enableKrnMemoryProfilePanel(enabled: Boolean) {
  }

  override val isOfflineJsRedBoxDialogEnabled: Boolean = false
  override fun enableOfflineJsRedBoxDialog(enabled: Boolean) {
  }

  override val isPrerequestEnabled: Boolean = true
  override fun enablePrerequest(enabled: Boolean) {
  }

  override val isShowNetworkOptimizerNoHitToastEnabled: Boolean = false
  override fun enableShowNetworkOptimizerNoHitToast(enabled: Boolean) {
  }

  override val isKrnNetworkOptDebugWindowEnabled: Boolean = false
  override fun enableKrnNetworkOptDebugWindow(enabled: Boolean) {
  }

  override val isKrnGenerateNsrTemplateEnabled: Boolean = false
  /**
   * Last of the enable methods, and like each of them it has an empty body.
   */
  override fun enableKrnGenerateNsrTemplate(enabled: Boolean) {
  }
}
