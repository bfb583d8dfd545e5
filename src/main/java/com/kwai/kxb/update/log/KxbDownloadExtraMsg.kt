/*
 * Holds download details for logging, and Gson writes each property under the snake_case key given
 * in its annotation.
 */
package com.kwai.kxb.update.log

import com.google.gson.annotations.SerializedName

/**
 * The bundle_version key maps to versionCode, and old version and sub name may be null.
 */
class KxbDownloadExtraMsg(
  @SerializedName("biz_type")
  val bizType: String,
  @SerializedName("bundle_id")
  val bundleId: String,
  @SerializedName("bundle_version")
  val versionCode: Int,
  @SerializedName("old_version")
  val oldVersion: Int?,
  @SerializedName("sub_name")
  val subName: String?,
  @SerializedName("is_preload")
  val isPreload: Boolean,
  @SerializedName("is_diff")
  val isDiff: Boolean,
  @SerializedName("is_fallback_full")
  val isFallbackFull: Boolean
)
