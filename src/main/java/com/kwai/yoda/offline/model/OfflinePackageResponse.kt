/*
 * Top-level server reply whose hybridPackages array Gson reads into a list of package entries.
 */
package com.kwai.yoda.offline.model

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class OfflinePackageResponse {

    @SerializedName("hybridPackages")
    @JvmField
    var infoList = mutableListOf<NetOfflinePackageInfo>()

    constructor() : super()
}
