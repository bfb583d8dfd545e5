package com.kwai.theater.component.base.event

/**
 * 主页 Tab 拦截
 */
data class HomeTabClickBlockEvent(val block: Boolean)
