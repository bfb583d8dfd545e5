package com.kuaishou.krn.bundle.v2

import com.google.gson.Gson
import com.kuaishou.krn.instance.JsFramework
import com.kuaishou.krn.model.BundleMeta
import com.kwai.kop.model.KopBundle
import com.kwai.kop.model.KopBundleSource
import org.json.JSONObject

/**
 * Kop's bundle as KRN runs it. A preset bundle is internal; the publisher's settings come from the
 * bundle's extra info: "jsFramework" (a JsFramework name, REACT when absent), "shareEngine",
 * "minAppVersion", "degradeWebUrl" and "componentName" (a JSON array of names).
 */
fun KopBundle.toBundleMeta(): BundleMeta {
  val extra = extraInfo
  return BundleMeta(
    bundleId, versionCode, versionName, installDirPath,
    isInternal = source == KopBundleSource.PRESET,
    jsFramework = JsFramework.fromName(extra?.optString("jsFramework")) ?: JsFramework.REACT,
    shareEngine = extra?.optBoolean("shareEngine") ?: false,
    minAppVersion = extra?.optString("minAppVersion")?.takeIf { it.isNotEmpty() },
    degradeWebUrl = extra?.optString("degradeWebUrl")?.takeIf { it.isNotEmpty() },
    componentNameList = componentNames(extra)
  )
}

/** The bundle again as Kop names it, for Kop's calls about it (its id, version, folder, source). */
fun BundleMeta.toKopBundle(): KopBundle = KopBundle().also {
  it.bundleId = bundleId
  it.versionCode = versionCode
  it.versionName = versionName
  it.installDirPath = installDirPath
  it.source = if (isInternal) KopBundleSource.PRESET else KopBundleSource.REMOTE
}

private fun componentNames(extra: JSONObject?): List<String> {
  val names = extra?.optString("componentName")
  if (names.isNullOrEmpty()) {
    return emptyList()
  }
  return try {
    Gson().fromJson(names, Array<String>::class.java)?.toList() ?: emptyList()
  } catch (e: Throwable) {
    emptyList()
  }
}
