package com.kuaishou.krn.model

import com.kuaishou.krn.instance.JsFramework
import java.io.File

/**
 * An installed business bundle as KRN runs it (made from Kop's KopBundle by toBundleMeta): its id
 * and version, its script file, whether it shipped with the app, the framework it is written in,
 * and what its publisher set beside it: whether its pages share one engine, the lowest app version
 * it runs on, the web page it degrades to, and the components it holds.
 */
class BundleMeta(
  @JvmField var bundleId: String,
  @JvmField var versionCode: Int,
  @JvmField var versionName: String,
  @JvmField var installDirPath: String,
  @JvmField var isInternal: Boolean,
  @JvmField var jsFramework: JsFramework = JsFramework.REACT,
  @JvmField var shareEngine: Boolean = false,
  @JvmField var minAppVersion: String? = null,
  @JvmField var degradeWebUrl: String? = null,
  @JvmField var componentNameList: List<String> = emptyList()
) {
  /** The bundle's script, "resource.tex" in its folder. */
  @JvmField
  var bundleFile: File = File(installDirPath, BUNDLE_FILE_NAME)

  @JvmField
  var version: String = versionName

  /** The components, comma-separated, as the logs name them. */
  @JvmField
  var componentName: String = componentNameList.joinToString(",")

  override fun toString(): String = "BundleMeta{$bundleId, $versionCode, internal=$isInternal}"

  companion object {
    const val BUNDLE_FILE_NAME = "resource.tex"
  }
}
