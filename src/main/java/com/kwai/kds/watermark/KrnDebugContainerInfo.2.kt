package com.kwai.kds.watermark

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.instance.JsFramework
import com.kuaishou.krn.instance.KrnShareEngineUtils
import com.kuaishou.krn.storage.KrnDebugStorage

/**
 * Business fields come first and platform fields after; each entry becomes one "key: value" line
 * ending in a newline.
 */
fun KrnContext.getAllContainerInfo(): String =
  getNormalBusinessInfo().apply {
    addAll(getOtherPlatformInfo())
  }.fold("") { acc: String, krnDebugInfo: KrnDebugContainerInfo ->
    acc + krnDebugInfo.key + ": " + krnDebugInfo.value + "\n"
  }

private fun KrnContext.getBundleTypeString(): String {
  // A local debug bundle takes precedence over bundle metadata; with no metadata the type is
  // unknown.
  return if (KrnInternalManager.isDebugBundle(
      bundleId,
      launchModel.launchOptions
    )
  ) {
    "本地调试包"
  } else if (bundleMeta?.isInternal == true) {
    "内置包"
  } else if (bundleMeta?.isInternal == false) {
    "远程包"
  } else {
    "未知"
  }
}

fun KrnContext.getNormalBusinessInfo(): ArrayList<KrnDebugContainerInfo> = arrayListOf(
  KrnDebugContainerInfo("BundleId", launchModel.bundleId),
  KrnDebugContainerInfo("ComponentName", launchModel.componentName),
  KrnDebugContainerInfo("VersionCode", bundleVersionCode.toString()),
  KrnDebugContainerInfo("包类型", getBundleTypeString()),
  KrnDebugContainerInfo("Scheme", ">"),
  KrnDebugContainerInfo("直出状态", krnPageLoadTimeHelper.nsrState + "   >")
)

fun KrnContext.getOtherPlatformInfo(): ArrayList<KrnDebugContainerInfo> = arrayListOf(
  KrnDebugContainerInfo("TaskId", taskId.toString()),
  KrnDebugContainerInfo("引擎共享配置", getShareEngineConfig()),
  KrnDebugContainerInfo("引擎ID", krnReactInstance.hashCode().toString()),
  KrnDebugContainerInfo("是否使用snapshot", krnReactInstance.track?.krnBundleLoadInfo?.mIsSnapshotUsed.toString()),
  KrnDebugContainerInfo("User Agent", KrnManager.get().commonParams.userAgent)
)

fun KrnContext.getShareEngineConfig(): String {
  var shareEngineSwitchString = ""
  // Later checks overwrite earlier ones, so the reported source has priority bundle, scheme,
  // switch, then debug tool.
  if (KrnDebugStorage.get().isForceShareEngineEnabled) {
    shareEngineSwitchString = "调试工具"
  }
  // The switch config may be null, which counts as off.
  if (getSwitchShareEngineDebugString(launchModel.jsFramework, bundleId) == true) {
    shareEngineSwitchString = "switch"
  }
  if (launchModel.forceShareEngine) {
    shareEngineSwitchString = "scheme"
  }
  if (bundleMeta?.shareEngine == true) {
    shareEngineSwitchString = "bundle"
  }
  if (shareEngineSwitchString.isNotEmpty()) {
    return "共享by$shareEngineSwitchString"
  } else {
    return "不共享"
  }
}

private fun getSwitchShareEngineDebugString(
  framework: JsFramework,
  bundleId: String
): Boolean? {
  return KrnShareEngineUtils.getShareEngineSwitchConfig(
    framework,
    bundleId
  )
}

/**
 * A null context gives "KRN()"; version code 12 gives "KRN(12)".
 */
fun getText(krnContext: KrnContext?): String =
  "KRN(" + (krnContext?.bundleVersionCode ?: "").toString() + ")"
