/*
 * Gson-mapped holder for the hyId list under the "common_hy_ids" key.
 */
package com.kwai.yoda.offline

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class CommonHyIdConfig {
    @SerializedName("common_hy_ids")
    @JvmField
    var commonHyIds: List<String>? = null
}
