package com.kwai.theater.component.search.result.event

import com.kwai.theater.component.search.result.reuqest.SearchResultData

/**
 * 搜索结果header删除事件
 */
data class SearchHeaderRemoveEvent(
    val response: SearchResultData
)
