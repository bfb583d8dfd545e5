/*
 * Declares the contract through which the runtime reads and changes its debug settings. It covers
 * string identifiers for bundle, component, debug server and devtools ip, integer values, enum
 * choices for environment, NSR behaviour and JS executor, a list of DebugBundleConfig, and many
 * boolean feature flags. Most flags are a read-only is-property paired with an enable method
 * taking a Boolean, so the interface does not promise that a write shows up in the next read;
 * DefaultKdsDebugPreference drops every write. KrnDebugStorage.get chooses between that object and
 * a debug implementation loaded by reflection, based on KrnManager's release mode.
 */
package com.kuaishou.krn.storage

import com.kuaishou.krn.debug.DebugBundleConfig
import com.kuaishou.krn.env.KrnDevEnv
import com.kuaishou.krn.jsexecutor.JsExecutorType
import com.kuaishou.krn.nsr.KrnForceNsrType
import com.kuaishou.krn.nsr.KrnNsrState
import com.kuaishou.krn.nsr.KrnNsrType

/**
 * Implementations must supply every member, since none has a default body here.
 */
interface KdsDebugPreference {
  /**
   * Declared as a var, unlike component name, bundle id and debug server, which come as separate
   * get and set functions.
   */
  var debugReleaseBundleId: String
  /**
   * These getters return a non-null String while the matching setters further down take String?,
   * so an implementation has to map a null argument to some non-null value or keep the previous
   * one.
   */
  fun getDebugComponentName(): String
  fun getDebugBundleId(): String
  fun getDebugServer(): String
  /**
   * An Int with no stated range; DefaultKdsDebugPreference reports -1 for it.
   */
  var debugReleaseBundleVersion: Int
  var devEnv: KrnDevEnv
  /**
   * krnDevForceNsrType, krnDevNsrType and nsrBeforeEngineInit use three distinct enum types, so
   * each is set independently of the others.
   */
  var krnDevForceNsrType: KrnForceNsrType
  var krnDevNsrType: KrnNsrType
  var nsrBeforeEngineInit: KrnNsrState
  var jsExecutorType: JsExecutorType
  val isDebugReleaseBundleEnabled: Boolean

  val isDebugWatermarkEnabled: Boolean

  val isBreakOnStartEnabled: Boolean

  val isKrnFaradayDataRecordEnabled:Boolean

  val isLoadErrorTipEnabled:Boolean

  val isLogSampleEnabled: Boolean

  val isSnapshotEnabled:Boolean

  val isV8InspectorEnabled:Boolean

  val isLazyViewManagerDetectEnabledInDev: Boolean

  val isEnableRNTrace: Boolean

  val isKrnJSTraceEnabled: Boolean

  val isKrnProfileEnabled: Boolean

  val isVConsoleEnabled: Boolean

  val isKeepScreenOnEnabled: Boolean

  val isMultiBundlesDevDebugEnabled: Boolean

  /**
   * Exposed as a read-only List, so through this interface the list is replaced as a whole by
   * assignment rather than edited in place.
   */
  var multiBundlesDevDebugBundles: List<DebugBundleConfig>

  /**
   * 日常测试模式
   */
  val isDailyTestMode: Boolean

  val isDebugCpuProfilerEnabled: Boolean
  val isDebugSmoothnessProfilerEnabled: Boolean

  val isKrnTurboModuleEnabled: Boolean

  /**
   * 是否预加载 JS 引擎
   */
  val isPreloadJsRuntimeEnabled: Boolean

  /**
   * 是否开启 Krn 开发模式
   */
  val isDevModeEnabled: Boolean

  /**
   * 是否强制使用渐进LazyViewManager
   */
  val isForceLazyViewManagerInDevEnabled: Boolean

  /**
   * 是否命中NSR规则时需要高亮显示()
   */
  val isNsrMatchBlockEnabled: Boolean

  /**
   * fmp debug panel
   */
  val isKrnFmpDebugPanelEnabled: Boolean

  /**
   * 是否开启预请求
   */
  val isPrerequestEnabled: Boolean

  /**
   * 是否开启FMP预请求命中toast
   */
  val isShowFmpToastEnabled: Boolean

  /**
   * 是否开启开发者模式内存log
   */
  val isLogMemoryInDevelopMode: Boolean

  /**
   * 是否开启开发者模式异常日志
   */
  val isLogExceptionUploadInDevelopMode: Boolean

  fun enableDebugReleaseBundle(enabled: Boolean)

  fun enableDebugWatermark(enabled: Boolean)

  fun enableBreakOnStart(enabled: Boolean)

  fun enableKrnFaradayDataRecord(enabled: Boolean)

  /**
   * Same pairing of a non-null getter with a nullable setter as the debug server and bundle id.
   */
  fun getDevtoolsRemoteIp(): String

  fun setDevtoolsRemoteIp(remoteIp: String?)

  val isDevtoolsMemoryProfileOnStartEnabled:Boolean

  fun enableDevtoolsMemoryProfileOnStart(enabled: Boolean)

  val isKlinkProxyEnabled: Boolean

  fun enableKlinkProxy(enabled: Boolean)

  fun enableLoadErrorTip(enabled: Boolean)

  fun enableLogSample(enabled: Boolean)

  fun setDebugServer(server: String?)

  fun setDebugComponentName(name: String?)

  fun setDebugBundleId(bundleId: String?)

  /**
   * A plain Int var; nothing in the contract bounds its value.
   */
  var reqPreRequestCount:Int

  fun enableSnapshot(enabled: Boolean)

  /**
   * 是否开启核心KRN性能数据上报打点
   */
  val isCorePerformanceTraceEnabled: Boolean

  val isCorePerformanceLoggerEnabled: Boolean

  fun enableCorePerformanceTrace(enabled: Boolean)

  fun enableCorePerformanceLogger(enabled: Boolean)

  fun enableV8Inspector(enabled: Boolean)

  /**
   * The parameter is named enable here while the DefaultKdsDebugPreference override uses enabled,
   * so a named-argument call compiles with enable only when made through this interface type.
   */
  fun enableLazyViewManagerDetectInDev(enable: Boolean)

  fun enableForceLazyViewManagerInDev(enable: Boolean)

  fun enableRNTrace(enable: Boolean)

  fun enableKrnJSTrace(enable: Boolean)

  fun enableDailyTestMode(enabled: Boolean)

  fun enableNsrMatchBlock(enabled: Boolean)

  fun enableKrnFmpDebugPanel(enabled: Boolean)

  fun enableForceLowVersionCompatTip(enabled: Boolean)

  val isForceLowVersionCompatTipEnabled: Boolean

  val isForceShareEngineEnabled: Boolean

  fun enableForceShareEngine(enable: Boolean)

  fun enableShowFmpToastEnabled(enabled: Boolean)

  /**
   * 开启内存log
   */
  fun enableLogMemoryInDevelopMode(enabled: Boolean)

  /**
   * 开启异常上报
   */
  fun enableLogExceptionUploadInDevelopMode(enabled: Boolean)

  /**
   * The five bundle mock flags (native crash, Java crash, load failure, OOM, ANR) each pair an
   * is-property with its own enable method, so they are toggled one at a time.
   */
  val isBundleNativeCrashMockEnabled: Boolean

  fun enableBundleNativeCrashMock(enabled: Boolean)

  val isBundleJavaCrashMockEnabled: Boolean

  fun enableBundleJavaCrashMock(enabled: Boolean)

  val isBundleLoadFailMockEnabled: Boolean

  fun enableBundleLoadFailMock(enabled: Boolean)

  val isBundleOOMMockEnabled: Boolean

  fun enableBundleOOMMock(enabled: Boolean)

  val isBundleAnrMockEnabled: Boolean

  fun enableBundleAnrMock(enabled: Boolean)

  fun enableDebugBridgeRecord(enable: Boolean)

  fun enableDebugCpuProfiler(enable: Boolean)

  fun enableDebugSmoothnessProfiler(enable: Boolean)

  fun enableKrnProfile(enable: Boolean)

  fun enableVConsole(enable: Boolean)

  fun enableKeepScreenOn(enable: Boolean)

  fun enableMultiBundlesDevDebug(enable: Boolean)

  fun enableKrnTurboModule(enable: Boolean)

  fun enablePreloadJsRuntime(enable: Boolean)

  /**
   * Declared apart from enableDebugBridgeRecord above, since member order here carries no pairing.
   */
  val isDebugBridgeRecordEnabled: Boolean

  val isKrnEngineDestroyToastShow: Boolean

  fun enableKrnShowEngineDestroyToast(enable: Boolean)

  val isKrnLeakDetectorEnabled: Boolean

  fun enableKrnLeakDetector(enable: Boolean)

  val isKrnLeakToastEnabled: Boolean

  fun enableKrnLeakToast(enable: Boolean)

  fun enableDevMode(enable: Boolean)

  fun enableKrnMemoryProfilePanel(enabled: Boolean)

  val isKrnMemoryProfilePanelEnabled: Boolean

  val isOfflineJsRedBoxDialogEnabled: Boolean

  fun enableOfflineJsRedBoxDialog(enabled: Boolean)

  fun enablePrerequest(enabled: Boolean)

  /**
   * 是否开启网络优化命中上报toast
   */
  val isShowNetworkOptimizerNoHitToastEnabled: Boolean

  /**
   * 是否开启网络请求优化无论命中与否出现浮层
   */
  val isKrnNetworkOptDebugWindowEnabled: Boolean

  /**
   * 是否开启NSR生成模板
   */
  val isKrnGenerateNsrTemplateEnabled: Boolean

  /**
   * Enable methods for the two network-optimizer flags documented above; NSR template generation
   * follows.
   */
  fun enableShowNetworkOptimizerNoHitToast(enabled: Boolean)

  fun enableKrnNetworkOptDebugWindow(enabled: Boolean)

  /**
   * 是否开启NSR生成模板
   */
  fun enableKrnGenerateNsrTemplate(enabled: Boolean)
}
