/*
 * Data event wrapping the SearchHotTagInfo of a clicked hot tag board.
 */
package com.kwai.theater.component.search.home.event

import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.model.SearchHotTagInfo

data class HotTagBoardClickEvent(
    val tagInfo: SearchHotTagInfo
)
