package com.kwai.theater.component.base.history.event

import com.kwai.theater.framework.core.model.TubeInfo

/**
 * postion 在原来剧集的位置
 * demote 是否降级提示
 */
data class ShowLastWatchEvent(
    var tubeInfo: TubeInfo,
    var postion: Int,
    var demote: Boolean = false,
)
