package com.kwai.theater.component.search.home.event

import com.kwai.theater.framework.core.model.TubeInfo

/**
 * 搜索热搜榜对应短剧热播事件
 */
data class HotTubeBoardShowEvent(
    val tubeInfo: TubeInfo
)
