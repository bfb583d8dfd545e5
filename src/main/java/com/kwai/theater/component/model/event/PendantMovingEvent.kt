package com.kwai.theater.component.model.event

/**
 * 吸边组件移动事件
 */
data class PendantMovingEvent(var status: Int, var hidden: Boolean)
