package com.kwai.kxb.update.model

/**
 * A sub-bundle of an update answer's bundle: its name, where to fetch it, its md5, its download
 * mode (0 installs with the main bundle, 1 on demand, 2 built in) and whether it is installed.
 */
class SubBundleConfig(
  val name: String = "",
  val urls: List<String> = listOf(),
  val md5: String = "",
  val downloadMode: Int = 0,
  var isInstalled: Boolean = false
) {
  override fun toString(): String = "SubBundleConfig(name=$name, downloadMode=$downloadMode, isInstalled=$isInstalled)"
}
