package com.kwai.kxb.network.model

import com.google.gson.JsonElement
import com.kwai.kxb.update.model.SubBundleConfig

/**
 * A bundle in the update server's answer: the version to install (full package or diff against
 * the installed one), whether it goes offline or rolls back, and its sub-bundles.
 */
class BundleInfo(
  val bundleId: String = "",
  val versionCode: Int = 0,
  val versionName: String = "",
  val taskId: Long? = null,
  val url: String? = null,
  val urls: List<String>? = null,
  val md5: String? = null,
  val diffUrl: String? = null,
  val diffUrls: List<String>? = null,
  val diffMd5: String? = null,
  val diffMode: String? = null,
  val extraInfo: String? = null,
  val offline: Boolean? = null,
  val rollback: Boolean? = null,
  val downloadPriority: Int? = null,
  val canDownloadImmediately: Boolean? = null,
  val filtersInfo: JsonElement? = null,
  val publishStatus: Int? = null,
  val subBundles: List<SubBundleConfig> = listOf()
)
