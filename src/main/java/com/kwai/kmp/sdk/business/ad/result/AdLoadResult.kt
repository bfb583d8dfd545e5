package com.kwai.kmp.sdk.business.ad.result

/**
 * 广告加载结果。
 *
 * @property winnerInfo 胜出广告，无广告时为 null。
 * @property loadInfos 各广告的加载信息。
 */
data class AdLoadResult(
    val winnerInfo: AdLoadInfo?,
    val loadInfos: List<AdLoadInfo> = emptyList(),
)
