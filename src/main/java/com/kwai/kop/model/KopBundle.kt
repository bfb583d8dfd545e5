package com.kwai.kop.model

import org.json.JSONObject

/**
 * A bundle as KOP hands it to its callers, whichever backend (KXB or KSK) holds it.
 */
class KopBundle {
  var bundleId: String = ""
  var versionCode: Int = 0
  var versionName: String = ""
  var taskId: Long = -1L
  var publishStatus: Int = 0
  var extraInfo: JSONObject? = null
  var subBundles: List<KopSubBundle> = listOf()
  var installDirPath: String = ""
  var filters: String? = null
  var source: KopBundleSource = KopBundleSource.UNKNOWN
  var cacheType: KopBundleCacheType = KopBundleCacheType.UNKNOWN
  var bundleState: Int = 0
  var presetFilename: String? = null

  override fun toString(): String {
    return "KopBundle{bundleId=$bundleId, versionCode=$versionCode, versionName=$versionName, " +
        "taskId=$taskId, installDirPath=$installDirPath, source=$source, cacheType=$cacheType}"
  }
}
