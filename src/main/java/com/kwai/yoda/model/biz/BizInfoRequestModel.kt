/*
 * Request parameters serialized by Gson under the keys version and bizId; a new instance starts at
 * version 0 and an empty bizId.
 */
package com.kwai.yoda.model.biz

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * @PackageName: com.kwai.yoda.model.biz
 * @Description: 用于网络请求的参数
 */
class BizInfoRequestModel {

    @SerializedName("version")
    @JvmField
    var version: Int = 0

    @SerializedName("bizId")
    @JvmField
    var bizId: String

    init {
        bizId = ""
    }
}
