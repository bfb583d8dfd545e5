/*
 * Builds key/value debug rows describing a KRN container and joins them into text.
 * getAllContainerInfo takes the business rows from getNormalBusinessInfo and appends the platform
 * rows from getOtherPlatformInfo, so business rows always come first. The bundle type and
 * engine-sharing rows come from describeBundleType and getShareEngineConfig, which read the
 * context's launch model and bundle metadata. describeKrnVersion stands apart and formats only the
 * version code.
 */
package com.kwai.kds.watermark

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.instance.JsFramework
import com.kuaishou.krn.instance.KrnShareEngineUtils
import com.kuaishou.krn.storage.KrnDebugStorage

fun KrnContext.getOtherPlatformInfo(): ArrayList<KrnDebugContainerInfo> {
    val krnContainerInfo = arrayListOf<KrnDebugContainerInfo>()
    val taskId = this.taskId.toString()
    krnContainerInfo.add(KrnDebugContainerInfo("TaskId", taskId))

    val shareEngineConfig: String = getShareEngineConfig()
    krnContainerInfo.add(KrnDebugContainerInfo("引擎共享配置", shareEngineConfig))

    val krnReactInstance = this.getKrnReactInstance()
    val engineId = krnReactInstance.hashCode().toString()
    krnContainerInfo.add(KrnDebugContainerInfo("引擎ID", engineId))

    // Safe calls mean a missing track or load info gives the text "null" instead of throwing,
    // since toString on a null Boolean? yields "null".
    val isUseSnapshot =
        krnReactInstance.track?.krnBundleLoadInfo?.mIsSnapshotUsed.toString()
    krnContainerInfo.add(KrnDebugContainerInfo("是否使用snapshot", isUseSnapshot))

    val userAgent = KrnManager.get().commonParams.userAgent
    krnContainerInfo.add(KrnDebugContainerInfo("User Agent", userAgent))

    return krnContainerInfo
}

fun KrnContext.getNormalBusinessInfo(): ArrayList<KrnDebugContainerInfo> {
    val krnContainerInfo = arrayListOf<KrnDebugContainerInfo>()
    val bundleId = this.launchModel.bundleId
    krnContainerInfo.add(KrnDebugContainerInfo("BundleId", bundleId))

    val componentName: String = this.launchModel.componentName
    krnContainerInfo.add(KrnDebugContainerInfo("ComponentName", componentName))

    val bundleVersionCode = this.bundleVersionCode.toString()
    krnContainerInfo.add(KrnDebugContainerInfo("VersionCode", bundleVersionCode))

    val bundleType: String = describeBundleType(this)
    krnContainerInfo.add(KrnDebugContainerInfo("包类型", bundleType))

    krnContainerInfo.add(KrnDebugContainerInfo("Scheme", ">"))

    val nsrState = this.krnPageLoadTimeHelper.nsrState
    val state = "$nsrState   >"
    krnContainerInfo.add(KrnDebugContainerInfo("直出状态", state))

    return krnContainerInfo
}


fun describeBundleType(krnContext: KrnContext): String {
    val bundleId = krnContext.bundleId
    val launchModel = krnContext.launchModel
    val isDebugMode: Boolean = KrnInternalManager.isDebugBundle(bundleId, launchModel.launchOptions)
    val bundleMeta = krnContext.bundleMeta
    // Branch order matters: the debug check runs first, so a debug bundle gets the local-debug
    // label even when its metadata says internal. With no metadata and no debug mode, the result
    // falls to the unknown label.
    return when {
        isDebugMode -> "本地调试包"
        bundleMeta != null && bundleMeta.isInternal -> "内置包"
        bundleMeta != null && !bundleMeta.isInternal -> "远程包"
        else -> "未知"
    }
}

fun KrnContext.getShareEngineConfig(): String {
    var config = ""
    // Each check overwrites config, so the last matching source wins: bundle, then scheme, then
    // switch, then debug tool. Example: forced sharing in debug storage plus
    // bundleMeta.shareEngine gives "bundle".
    if (KrnDebugStorage.get().isForceShareEngineEnabled()) { //调试工具
        config = "调试工具"
    }
    // The switch config is a Boolean?, so comparing with true treats null as off.
    if (isShareEngineSwitchOn(
            this.launchModel.jsFramework,
            this.bundleId
        ) == true
    ) { //switch
        config = "switch"
    }
    if (this.launchModel.forceShareEngine) { //scheme
        config = "scheme"
    }
    if (this.bundleMeta != null && this.bundleMeta.shareEngine) { //bundle
        config = "bundle"
    }
    // An empty config means no source asked for sharing, giving the not-shared label; otherwise
    // the label names the winning source.
    val isShare: Boolean = if (config.length != 0) false else true
    return if (!isShare) "共享by$config" else "不共享"
}

fun isShareEngineSwitchOn(jsFramework: JsFramework, bundleId: String): Boolean? {
    return KrnShareEngineUtils.getShareEngineSwitchConfig(jsFramework, bundleId)
}

fun describeKrnVersion(krnContext: KrnContext?): String {
    val result: String
    if (krnContext != null) {
        result = krnContext.bundleVersionCode.toString()
    } else {
        result = ""
    }
    // A null context yields "KRN()".
    return "KRN($result)"
}

fun KrnContext.getAllContainerInfo(): String {
    val allInfoList = getNormalBusinessInfo()
    allInfoList.addAll(getOtherPlatformInfo())
    var result = ""
    // Each row becomes "key: value" plus a newline; an empty list returns an empty string.
    for (info in allInfoList) {
        result += info.key +": " + info.value + "\n"
    }
    return result
}
