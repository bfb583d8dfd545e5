/*
 * Builds a plain-text summary of a KRN container's debug details from the context's launch model,
 * bundle metadata, React instance and shared settings. getAllContainerInfo joins the rows from
 * getNormalBusinessInfo and then getOtherPlatformInfo into one "key: value" line each, so the
 * business rows come first. getBundleType and getShareEngineConfig turn flags into display labels,
 * and getKrnVersionLabel gives a short version tag.
 */
package com.kwai.kds.watermark

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.instance.JsFramework
import com.kuaishou.krn.instance.KrnShareEngineUtils
import com.kuaishou.krn.storage.KrnDebugStorage

/**
 * 获取容器的详细信息
 */
fun KrnContext.getAllContainerInfo(): String {
  // getNormalBusinessInfo builds a new list on each call, so appending the platform rows to it
  // changes no shared state.
  val infoList = this.getNormalBusinessInfo()
  infoList.addAll(this.getOtherPlatformInfo())

  var containerInfoStr = ""
  infoList.forEach {
    // Each row ends with a newline, so a non-empty result has a trailing "\n" and an empty list
    // yields "".
    containerInfoStr += "${it.key}: ${it.value}\n"
  }

  return containerInfoStr
}

/**
 * 获取当前Bundle的类型
 */
fun KrnContext.getBundleType(): String {
  return when {
    // The checks run in order, so a debug bundle gets the debug label even when bundleMeta is set,
    // and a null bundleMeta falls through to the else label.
    KrnInternalManager.isDebugBundle(
      this.bundleId, this.launchModel.launchOptions
    ) -> {
      "本地调试包"
    }
    bundleMeta?.isInternal == true -> {
      "内置包"
    }
    bundleMeta?.isInternal == false -> {
      "远程包"
    }
    else -> {
      "未知"
    }
  }
}

/**
 * 获取普适容器信息
 */
fun KrnContext.getNormalBusinessInfo(): ArrayList<KrnDebugContainerInfo> {
  val bundleId: String = this.launchModel.bundleId
  val componentName: String = this.launchModel.componentName
  var bundleVersionCode = this.bundleVersionCode.toString()
  val bundleType: String = this.getBundleType()
  // The "   >" suffix is appended to whatever load-state text the helper returns.
  val nsrText = this.getKrnPageLoadTimeHelper().getNsrState() + "   >"

  return arrayListOf(
    KrnDebugContainerInfo("BundleId", bundleId),
    KrnDebugContainerInfo("ComponentName", componentName),
    KrnDebugContainerInfo("VersionCode", bundleVersionCode),
    KrnDebugContainerInfo("包类型", bundleType),
    KrnDebugContainerInfo("Scheme", ">"),
    KrnDebugContainerInfo("直出状态", nsrText),
  )
}

/**
 * 获取其他平台相关信息
 */
fun KrnContext.getOtherPlatformInfo(): ArrayList<KrnDebugContainerInfo> {
  val taskId = this.taskId.toString()
  val isShareEngine = this.getShareEngineConfig()
  val engineId = this.getKrnReactInstance().hashCode().toString()

  // If track or its load info is null, this is null, and the row then shows the text "null".
  val isSnapShotUsed: Boolean? =
    this.getKrnReactInstance().track?.getKrnBundleLoadInfo()?.mIsSnapshotUsed

  // UA
  val userAgent = KrnManager.get().commonParams.userAgent
  return arrayListOf(
    KrnDebugContainerInfo("TaskId", taskId),
    KrnDebugContainerInfo(
      "引擎共享配置",
      isShareEngine
    ),
    KrnDebugContainerInfo("引擎ID", engineId),
    KrnDebugContainerInfo(
      "是否使用snapshot",
      isSnapShotUsed.toString()
    ),
    KrnDebugContainerInfo("User Agent", userAgent),
  )
}

/**
 * 获取引擎共享配置信息
 */
fun KrnContext.getShareEngineConfig(): String {
  // 1、通过Debug工具强制引擎共享
  var isShareEngine = if (KrnDebugStorage.get().isForceShareEngineEnabled) "调试工具" else ""

  // 2、引擎共享开关
  val jsFramework: JsFramework = this.launchModel.jsFramework
  // Only a true result counts; null or false leaves the earlier label in place.
  if (getShareEngineSwitch(
      jsFramework,
      bundleId
    ) == true
  ) {
    // Later checks overwrite earlier ones, so the reported source goes bundle over scheme over
    // switch over debug tool; for example, switch true plus forceShareEngine gives "共享byscheme".
    isShareEngine = "switch"
  }

  // 3、通过scheme跳转
  if (this.launchModel.forceShareEngine) {
    isShareEngine = "scheme"
  }

  if (bundleMeta?.shareEngine == true) {
    isShareEngine = "bundle"
  }
  // An empty label means no source turned sharing on.
  if (isShareEngine.isEmpty()) {
    return "不共享"
  }
  return "共享by$isShareEngine"
}

fun getShareEngineSwitch(jsFramework: JsFramework, bundleId: String): Boolean? {
  return KrnShareEngineUtils.getShareEngineSwitchConfig(jsFramework, bundleId)
}

fun getKrnVersionLabel(krnContext: KrnContext?): String {
  // A null context gives "KRN()".
  return "KRN(${krnContext?.bundleVersionCode ?: ""})"
}
