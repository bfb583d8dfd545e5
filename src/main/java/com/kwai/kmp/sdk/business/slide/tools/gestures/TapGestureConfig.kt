package com.kwai.kmp.sdk.business.slide.tools.gestures

/**
 * 手势配置参数
 *
 * @param doubleTapTimeout 双击检测区间（毫秒）
 * @param continuousModeTimeout 连续模式维持时长（毫秒）
 * @param tapMaxDuration 有效点击最大时长（毫秒）
 * @param enableContinuousMode 是否启用连续模式
 * @param disposeDistance 有效点击最大允许距离
 */
data class TapGestureConfig(
    val doubleTapTimeout: Long = 300,
    val continuousModeTimeout: Long = 800,
    val tapMaxDuration: Long = 500,
    val enableContinuousMode: Boolean = true,
    val disposeDistance: Long = 20,
)
