package com.kwai.theater.component.kcmp.modules.comment.view

/**
 * 保存文本布局的高度信息
 */
data class LayoutHeightInfo(
    val collapsedHeightDp: Float,
    val expandedHeightDp: Float
)
