/*
 * Holds an offline package's id and integer version, filled by Gson from the JSON keys hyId and
 * version.
 */
package com.kwai.yoda.offline.model

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

open class BaseOfflinePackageInfo {

    @SerializedName("hyId")
    @JvmField
    var hyId: String = ""

    @SerializedName("version")
    @JvmField
    var version: Int = 0

    constructor()

    constructor(hyId: String, version: Int) {
        this.hyId = hyId
        this.version = version
    }


}
