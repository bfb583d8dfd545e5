package com.kwai.theater.component.search.result.event

import com.kwai.theater.component.search.result.reuqest.SearchResultData

/**
 * 搜索结果header增加事件
 */
data class SearchHeaderAddEvent(
    val response: SearchResultData
)
