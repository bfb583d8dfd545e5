/*
 * Builds debug text for a KrnContext: a multi-line report of bundle, engine and share-engine
 * settings, a short framework label with the version code, and a lookup of the launch URI.
 * getDebugString relies on the two private helpers, one to classify the bundle and one to label
 * the nullable switch config.
 */
package com.kwai.kds.watermark

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.instance.JsFramework
import com.kuaishou.krn.instance.KrnShareEngineUtils
import com.kuaishou.krn.storage.KrnDebugStorage

/**
 * Order matters: a debug bundle gets the first label even if its meta is marked internal, and
 * anything else falls through to the last label.
 */
private fun KrnContext.getBundleTypeString() = when {
  KrnInternalManager.isDebugBundle(bundleId, launchModel.launchOptions) -> "本地调试包"
  bundleMeta.isInternal -> "内置包"
  else -> "远程包"
}

fun KrnContext.getDebugString(): String = """
    BundleId :${launchModel.bundleId}
    ComponentName :${launchModel.componentName}
    VersionCode :${bundleVersionCode}
    TaskId :${taskId}
    包类型 :${getBundleTypeString()}
    业务包引擎预热 :${if (isBusinessBundlePreloaded) "命中" else "未命中"}
    引擎状态 :${if (jsRuntimeState == 1) "引擎热启" else "引擎冷启"}
    共享引擎配置 by 调试工具 :${if (KrnDebugStorage.get().isForceShareEngineEnabled) "共享" else "不共享"}
    共享引擎配置 by switch :${launchModel.jsFramework.getSwitchShareEngineDebugString(bundleId)}
    共享引擎配置 by scheme :${if (launchModel.forceShareEngine) "共享" else "不共享"}
    引擎共享配置 by bundle :${if (bundleMeta?.shareEngine == true) "共享" else "不共享"}
    引擎对应容器数 :${krnReactInstance.inUseCount}
    引擎ID :${krnReactInstance.hashCode()}
    """.trimIndent()

private fun JsFramework.getSwitchShareEngineDebugString(bundleId: String): String {
  return when (KrnShareEngineUtils.getShareEngineSwitchConfig(this, bundleId)) {
    true -> "共享"
    false -> "不共享"
    // A null switch result gets its own third label instead of being folded into the false case.
    null -> "未配置"
  }
}


/**
 * A null context, or one with no react instance, leaves framework null and falls to "ReactNative";
 * a null context also empties the version part, giving "ReactNative()".
 */
fun KrnContext?.getText(): String? {
  val reactInstance = this?.krnReactInstance
  val framework = if (this == null || reactInstance == null) {
    null
  } else {
    reactInstance.jsFramework
  }
  return (when (framework) {
    JsFramework.REACT -> "KDS-React"
    JsFramework.VUE -> "KDS-Vue"
    else -> "ReactNative"
  }) + "(" + (this?.bundleVersionCode?.toString() ?: "") + ")"
}

fun KrnContext?.getSchemeStr() : String? {
  this?.let {
    // Returns null when the context, launch model or launch options are missing.
    return it.launchModel?.launchOptions?.getString("krnUri")
  }
  return null
}
