package com.kwai.theater.component.search.home.event

import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.model.SearchHotTagInfo

/**
 * 热点板，展示事件
 */
data class HotTagBoardShowEvent(
    val tagInfo: SearchHotTagInfo
)
