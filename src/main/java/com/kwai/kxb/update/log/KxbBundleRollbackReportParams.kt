package com.kwai.kxb.update.log

import com.google.gson.annotations.SerializedName
import com.kwai.kxb.PlatformType
import com.kwai.kxb.entity.KxbBundleInfo

/**
 * 上报Bundle回滚日志
 */
internal class KxbBundleRollbackReportParams(
    @SerializedName("configs")
    val configs: List<KxbBundleInfo>,
    @SerializedName("platform")
    val platform: PlatformType
)
