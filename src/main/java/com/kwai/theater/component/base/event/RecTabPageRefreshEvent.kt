package com.kwai.theater.component.base.event

import com.kwai.theater.component.api.home.RecTabName

/**
 * 刷新推荐 Tab 列表
 */
data class RecTabPageRefreshEvent(
    @RecTabName
    val page: String,
)
