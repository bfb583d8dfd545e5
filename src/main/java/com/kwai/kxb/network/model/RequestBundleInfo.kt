/*
 * One bundle entry in a request: id, version and type are serialized under their JSON names, while
 * the old install path is transient and left out of the payload.
 */
package com.kwai.kxb.network.model

import com.google.gson.annotations.SerializedName

class RequestBundleInfo(
    @SerializedName("bundleId") val bundleId: String = "",
    @SerializedName("version") val versionCode: Int? = null,
    @SerializedName("type") val type: Int? = null,
    @Transient val oldInstallDirPath: String? = null
)
