/*
 * Holds the identifying fields of one bundle update for logging. Gson reads and writes each
 * property under its @SerializedName key, so versionCode appears as bundle_version.
 */
package com.kwai.kxb.update.log

import com.google.gson.annotations.SerializedName

class UpdateLogInfo(
    @SerializedName("biz_type")
    val bizType: String,
    @SerializedName("bundle_id")
    val bundleId: String,
    @SerializedName("bundle_version")
    val versionCode: Int,
    // 非 PATCH 类型的 Require 没有 oldVersion，此时字段为 null
    @SerializedName("old_version")
    val oldVersion: Int?,
    @SerializedName("sub_name")
    val subName: String?,
    @SerializedName("is_preload")
    val isPreload: Boolean,
    @SerializedName("is_diff")
    val isDiff: Boolean,
    @SerializedName("is_fallback_full")
    val isFallbackFull: Boolean,
)
