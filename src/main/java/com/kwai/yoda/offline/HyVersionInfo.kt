/*
 * Gson-mapped, read-only record of one hyId's old and current version numbers, plus a
 * receivedTimestamp.
 */
package com.kwai.yoda.offline

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class HyVersionInfo(
    @SerializedName("hyId")
    @JvmField
    val hyId: String,
    @SerializedName("oldVersion")
    @JvmField
    val oldVersion: Int,
    @SerializedName("currentVersion")
    @JvmField
    val currentVersion: Int,
    @SerializedName("receivedTimestamp")
    @JvmField
    val receivedTimestamp: Long
)
