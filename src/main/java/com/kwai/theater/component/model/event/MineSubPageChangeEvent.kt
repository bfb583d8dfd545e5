package com.kwai.theater.component.model.event

/**
 * 我的子页面切换通知事件
 * @param subTabName 切换页面名称
 * @param isTube 切换页面是否为短剧
 */
data class MineSubPageChangeEvent(
    val subTabName: String,
    val isTube: Boolean
)
