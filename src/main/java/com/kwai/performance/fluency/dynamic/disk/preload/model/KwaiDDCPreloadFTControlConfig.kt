package com.kwai.performance.fluency.dynamic.disk.preload.model

import com.google.gson.annotations.SerializedName

/**
 * FT配置业务控制配置
 */
data class KwaiDDCPreloadFTControlConfig(
    @SerializedName("bizControlConfig")
    var bizConfigs: Map<String, KwaiDDCBizControlConfig> = HashMap()
)
