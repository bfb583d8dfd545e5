package com.kwai.theater.component.danmaku.engine

/**
 * Both callbacks have empty default bodies, so an implementer overrides only the change it cares
 * about.
 */
interface DanmakuOrientationListener {
    /**
     * 方向变化回调
     * @param isLandScape 是否横屏
     */
    fun onOrientationChange(isLandScape: Boolean) {}

    /**
     * 尺寸变化回调
     * @param width 宽度
     * @param height 高度
     * @param isLandscape 是否横屏
     */
    fun onSizeChange(
        width: Int,
        height: Int,
        isLandscape: Boolean
    ) {
    }
}
