/*
 * Gson model for one shared offline config entry, holding the list of common hyIds read from the
 * common_hy_ids key.
 */
package com.kwai.yoda.offline

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 *
 * @PackageName: com.kwai.yoda.offline
 * @Description: 共享HyId配置
 */
class CommonHyConfig {
    @JvmField
    @SerializedName("common_hy_ids")
    var commonHyIds: List<String>? = null
}
