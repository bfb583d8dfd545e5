package com.kwai.kxb.update.remote

import com.google.gson.annotations.SerializedName
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.update.model.BundleConfig
import com.kwai.kxb.update.model.DownloadPriority
import com.kwai.kxb.update.model.SubBundleConfig
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * This is a model class used to represent an updatable bundle during the
 * local/remote update process.
 *
 * @param versionCode int version code
 * @param versionName version name
 * @param url url of the zipped local/remote bundle file
 * @param urls urls of the zipped local/remote bundle files
 * @param md5 md5 of the zipped local/remote bundle file
 *
 */
class RemoteBundleConfig(
  bundleId: String,
  versionCode: Int,
  versionName: String,
  taskId: Long,
  val url: String = "",
  val urls: List<String>? = null,
  val md5: String = "",
  val diffUrl: String? = null,
  val diffUrls: List<String>? = null,
  val diffMd5: String? = null,
  val extraInfo: String? = null
) : BundleConfig(
  bundleId = bundleId,
  versionCode = versionCode,
  versionName = versionName,
  taskId = taskId
) {

  @SerializedName("downloadPriority")
  var priority: Int = 0
    set(value) {
      // The mapped priority is derived on every assignment, so downloadPriority stays in step with
      // the raw value parsed from the "downloadPriority" field.
      downloadPriority = DownloadPriority.from(value)
      field = value
    }

  @SerializedName("offline")
  var offline: Boolean? = false

  @SerializedName("rollback")
  var rollback: Boolean? = false

  /**
   * Only the priority setter changes this, so without a downloadPriority value it stays Middle.
   */
  var downloadPriority: DownloadPriority = DownloadPriority.Middle
    private set

  var publishStatus: Int = -1

  var filtersInfo: String? = null

  var subBundles: List<SubBundleConfig> = emptyList()
    set(value) {
      field = value
    }

  var subBundlesChanged: MutableList<SubBundleConfig> = arrayListOf()
    set(value) {
      field = value
    }

  var bundleEntity: BundleEntity? = null


  var specSubName = ""
    set(value) {
      field = value
    }

  var hasDownloadMainBundle = false

  var installDirPath = ""
    set(value) {
      field = value
    }
  var oldInstallDirPath: String? = null

  var oldVersionCode: Int? = null
  var diffMode: String? = null

  override fun toString(): String {
    // A non-sentinel result from PatchProxy replaces the whole method, so the string built below
    // is returned only when no patch answers.
    val proxyResult = PatchProxy.apply(this,
        RemoteBundleConfig::class.java, "6")
    if (proxyResult !== PatchProxyResult::class.java) {
      return proxyResult as String
    }
    // Only id, version and task are printed, so urls, md5 and extra info never reach log lines
    // built from this.
    return "RemoteBundleConfig(bundleId=$bundleId, versionCode=$versionCode, taskId=$taskId)"
  }
}
