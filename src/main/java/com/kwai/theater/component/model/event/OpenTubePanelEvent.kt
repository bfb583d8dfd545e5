package com.kwai.theater.component.model.event

/**
 * 播放器打开选集事件
 */
data class OpenTubePanelEvent(var position: Int, var detailExpanded: Boolean = false)
