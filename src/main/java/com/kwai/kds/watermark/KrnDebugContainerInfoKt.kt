/*
 * Builds a plain-text debug summary of a KRN container from label/value pairs. getAllContainerInfo
 * joins the pairs from getNormalBusinessInfo and then getOtherPlatformInfo into one string.
 * getShareEngineConfig works out whether the engine is shared and which source set it. getText
 * makes a short label that includes the bundle version code.
 */
@file:JvmName("KrnDebugContainerInfoKt")

package com.kwai.kds.watermark

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.instance.JsFramework
import com.kuaishou.krn.instance.KrnShareEngineUtils
import com.kuaishou.krn.storage.KrnDebugStorage

/**
 * Each pair becomes one "key: value" line ending in a newline, so two empty lists would give an
 * empty string.
 */
fun KrnContext.getAllContainerInfo(): String {
    // The platform pairs are added to the end of the business list, so business entries always
    // come first.
    val containerInfoList = getNormalBusinessInfo().apply {
        addAll(getOtherPlatformInfo())
    }
    var result = ""
    for (extraInfo in containerInfoList) {
        result += extraInfo.key + ": " + extraInfo.value + "\n"
    }
    return result
}

/**
 * The debug-bundle check takes priority over bundle metadata. A null bundleMeta matches neither
 * true nor false, so it falls through to the unknown label.
 */
private fun KrnContext.getBundleTypeString(): String {
    val isDebug = KrnInternalManager.isDebugBundle(bundleId, launchModel.launchOptions)
    return when {
        isDebug -> "本地调试包"
        bundleMeta?.isInternal == true -> "内置包"
        bundleMeta?.isInternal == false -> "远程包"
        else -> "未知"
    }
}

fun KrnContext.getNormalBusinessInfo(): ArrayList<KrnDebugContainerInfo> {
    val launchModel = launchModel
    val bundleId = launchModel.bundleId
    val componentName = launchModel.componentName
    val versionCode = "$bundleVersionCode"
    val bundleTypeString = getBundleTypeString()
    val nsrState = "${krnPageLoadTimeHelper.nsrState}   >"
    val containerInfoList = arrayListOf(KrnDebugContainerInfo("BundleId", bundleId),
        KrnDebugContainerInfo("ComponentName", componentName),
        KrnDebugContainerInfo("VersionCode", versionCode),
        KrnDebugContainerInfo("包类型", bundleTypeString),
        KrnDebugContainerInfo("Scheme", ">"),
        KrnDebugContainerInfo("直出状态", nsrState)
    )
    return containerInfoList
}

fun KrnContext.getOtherPlatformInfo(): ArrayList<KrnDebugContainerInfo> {
    val taskId = "$taskId"
    val shareEngineConfig = shareEngineConfig
    val instanceId = "${krnReactInstance.hashCode()}"
    // The safe-call chain means a missing track or load info gives the text "null" rather than
    // throwing.
    val isSnapshotUsed = krnReactInstance.track?.krnBundleLoadInfo?.mIsSnapshotUsed.toString()
    val userAgent = KrnManager.get().commonParams.userAgent
    val extraEntryInfo = arrayListOf(KrnDebugContainerInfo("TaskId", taskId),
        KrnDebugContainerInfo("引擎共享配置", shareEngineConfig),
        KrnDebugContainerInfo("引擎ID", instanceId),
        KrnDebugContainerInfo("是否使用snapshot", isSnapshotUsed),
        KrnDebugContainerInfo("User Agent", userAgent))
    return extraEntryInfo
}

// 获取readm实例共享状态
fun KrnContext.getShareEngineConfig(): String {
    // 返回实例共享状态 共享/不共享
    var shareDebugString =
        if (KrnDebugStorage.get().isForceShareEngineEnabled) "调试工具" else ""
    val jsFramework = launchModel.jsFramework
    val bundleId = bundleId
    // A null switch result does not equal true, so the earlier value is kept.
    if (getSwitchShareEngineDebugString(jsFramework, bundleId) == true) {
        shareDebugString = "switch"
    }
    if (launchModel.forceShareEngine) {
        shareDebugString = "scheme"
    }
    // Each later check overrides the earlier ones. For example, with force-share debugging on and
    // bundle shareEngine true, the result is "共享bybundle".
    if (bundleMeta?.shareEngine == true) {
        shareDebugString = "bundle"
    }
    return if (shareDebugString.isEmpty()) "不共享" else "共享by$shareDebugString"
}

private fun getSwitchShareEngineDebugString(jsFramework: JsFramework, bundleId: String): Boolean? {
    return KrnShareEngineUtils.getShareEngineSwitchConfig(jsFramework, bundleId)
}

fun getText(krnContext: KrnContext?): String {
    // A null context gives "KRN()".
    return "KRN(${krnContext?.bundleVersionCode ?: ""})"
}
