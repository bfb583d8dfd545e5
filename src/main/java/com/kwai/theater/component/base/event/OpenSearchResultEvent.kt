package com.kwai.theater.component.base.event

/**
 * 打开搜索结果
 */
data class OpenSearchResultEvent(val keyWords: String)
