package com.kwai.theater.component.base.event

/**
 * 推荐列表可见性
 */
data class RecFeedVisibleEvent(val visible: Boolean)
