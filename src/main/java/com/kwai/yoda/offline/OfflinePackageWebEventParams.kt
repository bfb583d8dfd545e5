/*
 * Gson-serializable payload for an offline package version change: hyId, old and current version
 * numbers, and the time it was received.
 */
package com.kwai.yoda.offline

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class OfflinePackageWebEventParams(
    @SerializedName("hyId") @JvmField val hyId: String,
    @SerializedName("oldVersion") @JvmField val oldVersion: Int,
    @SerializedName("currentVersion") @JvmField val currentVersion: Int,
    @SerializedName("receivedTimestamp") @JvmField val receivedTimestamp: Long
)
