package com.kwai.kmp.sdk.business.slide.tools.gestures

import androidx.compose.ui.geometry.Offset

/**
 * 手势回调接口
 */
interface TapGestureCallback {

    /**
     * 单击回调
     * @param offset 点击位置
     */
    fun onSingleTap(offset: Offset)

    /**
     * 双击回调
     * @param offset 点击位置
     */
    fun onDoubleTap(offset: Offset)

    /**
     * 连续点击回调（第三次及以后）
     * @param offset 点击位置
     */
    fun onContinuousTap(offset: Offset)
}
