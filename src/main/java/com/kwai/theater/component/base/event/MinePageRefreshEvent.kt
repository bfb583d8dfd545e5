package com.kwai.theater.component.base.event

/**
 * 刷新我的页面
 */
data class MinePageRefreshEvent(
    val isRefresh: Boolean,
    val lastFavoriteTime: Long,
)
