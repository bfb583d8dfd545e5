/*
 * Update request body that maps each platform type to an optional bundle request, along with the
 * request mode and the disk-mode and sub-bundle flags.
 */
package com.kwai.kxb.network.model

import com.google.gson.annotations.SerializedName
import com.kwai.kxb.PlatformType

class UpdateRequest(
    val data: Map<PlatformType, BundleRequest?>,
    @SerializedName("requestMode") val requestMode: Int,
    val diskMode: Int = 0,
    val supportSub: Boolean = false
)
